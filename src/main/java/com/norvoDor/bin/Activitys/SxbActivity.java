package com.norvoDor.bin.Activitys;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norvoDor.bin.AdManager.AdManager;
import com.norvoDor.bin.BaseActivity.BaseActivity;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.UiHelpers;

import java.io.UnsupportedEncodingException;

/**
 * This class is an activity that handles text transformation.
 * It allows users to input text, convert it, and perform actions on the converted text.
 */
public class SxbActivity extends BaseActivity {

    private TextInputEditText textInputEditText;
    private TextInputLayout textInputLayout;
    private AutoCompleteTextView textView;
    private MaterialCardView card1;
    private MaterialButton jia;
    private MaterialButton jie;

    /**
     * Sliding-back hook overridden from the BaseActivity; does nothing here.
     */
    @Override
    public void isEnableSlidingBack() {
    }


    /**
     * Decode a Base64 encoded string with a specified character encoding.
     * @param base64Text The Base64 encoded text to be decoded.
     * @param charsetname The character encoding (e.g., "UTF-8").
     * @return The decoded string in the specified character encoding.
     */
    private String base64Decode(String base64Text, String charsetname) {
        // Check if the character set is not specified
        if (TextUtils.isEmpty(charsetname)) {
            // A null or empty charset name falls back to UTF-8.
            charsetname = "UTF-8";
        }

        // Decode the Base64 encoded text
        byte[] bytes = Base64.decode(base64Text, Base64.DEFAULT);

        // Create a new string from the decoded bytes using the specified character encoding
        try {
            // Base64.decode throws IllegalArgumentException on malformed input. That exception is
            // not caught here and reaches the caller.
            return new String(bytes, charsetname);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // An unsupported charset name also yields "", so this result cannot be told apart from
        // decoding empty input.
        return "";
    }

    /**
     * Encode a string to Base64 with a specified character encoding.
     * @param plainText The plain text to be encoded.
     * @param charsetname The character encoding (e.g., "UTF-8").
     * @return The Base64 encoded string.
     */
    private String base64Encode(String plainText, String charsetname) {

        // Check if the character set is not specified
        if (TextUtils.isEmpty(charsetname)) {
            // A null or empty charset name falls back to UTF-8. plainText must not be null.
            charsetname = "UTF-8";
        }

        try {
            // Encode the plain text to a Base64 string
            String encoded = Base64.encodeToString(plainText.getBytes(charsetname), Base64.DEFAULT);
            return encoded;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // "" is returned only when the charset name is unsupported.
        return "";
    }

    /**
     * This method is called when the activity is created.
     * It sets up the user interface elements and click listeners for the input field and buttons.
     *
     * @param savedInstanceState Saved instance state bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // Call the parent class method to initialize the activity
        setContentView(R.layout.activity_sxb); // Set the layout for this activity

        // Show flow ad
        FrameLayout express_container = findViewById(R.id.express_container);
        AdManager.CsjFlow(this, express_container);

        // Initialize the UI elements
        Toolbar toolbar = findViewById(R.id.toolbar); // Initialize the toolbar
        toolbar.setTitle("数字转上下标"); // Set the toolbar title

        setSupportActionBar(toolbar); // Set the toolbar as the app's action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Enable the back button
        getSupportActionBar().setHomeButtonEnabled(true); // Enable the home button
        toolbar.setNavigationOnClickListener(v -> goBack(v)); // Set a click listener for the toolbar
        textInputEditText = findViewById(R.id.textInputEditText); // Reference to the input field
        textInputLayout = findViewById(R.id.textInputLayout); // Reference to the text input layout
        textView = findViewById(R.id.textview); // Reference to the output text view
        card1 = findViewById(R.id.card1); // Reference to the card view
        jia = findViewById(R.id.jia); // Reference to the superscript button
        jie = findViewById(R.id.jie); // Reference to the subscript button

        // Add a text change listener to the input field to handle input changes
        textInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit clears the error set by the buttons, so the error disappears as soon as
                // the user starts typing.
                textInputLayout.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Set click listeners for the buttons and card view
        jia.setOnClickListener(view -> showSuperscript(view)); // Set a click listener for the superscript button
        jie.setOnClickListener(view -> showSubscript(view)); // Set a click listener for the subscript button
        // Tapping the card copies whatever the output view currently shows.
        card1.setOnClickListener(view -> copyResult(view)); // Set a click listener for the card view
    }

    /**
     * This method is called when the toolbar back button is pressed.
     * It handles the back navigation using the system's back button functionality.
     * @param view The view that triggered the method.
     */
    private void goBack(View view) {
        onBackPressed();
    }

    /**
     * This method is called when the superscript button is clicked, converting the input
     * text to superscript and displaying it in the output text view.
     * @param view The view that triggered the method.
     */
    private void showSuperscript(View view) {
        // Check if the input field is empty
        if (UiHelpers.isEmpty(textInputEditText)) { // Check if the input field text is empty
            textInputLayout.setError("请输入数字"); // Show an error message in the text input layout
            textInputLayout.setErrorEnabled(true); // Enable the error state of the text input layout
        } else {
            // Attempt to convert the input text to superscript and display it in the output text view
            try {
                // Each step swaps one ASCII digit for a non-ASCII character that no later step
                // matches, so the order of the replacements does not matter. Other characters pass
                // through unchanged, so "x2024" becomes "x²⁰²⁴". Superscript 1, 2 and 3 come from
                // the Latin-1 block and the rest from the U+2070 block. If anything throws, the
                // previous output is kept.
                textView.setText(
                        textInputEditText.getText().toString()
                        .replace("1", "\u00B9") // Replace 1 with superscript 1
                        .replace("2", "\u00B2") // Replace 2 with superscript 2
                        .replace("3", "\u00B3") // Replace 3 with superscript 3
                        .replace("4", "\u2074") // Replace 4 with superscript 4
                        .replace("5", "\u2075") // Replace 5 with superscript 5
                        .replace("6", "\u2076") // Replace 6 with superscript 6
                        .replace("7", "\u2077") // Replace 7 with superscript 7
                        .replace("8", "\u2078") // Replace 8 with superscript 8
                        .replace("9", "\u2079") // Replace 9 with superscript 9
                        .replace("0", "\u2070") // Replace 0 with superscript 0
                );
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * This method is called when the subscript button is clicked, converting the input
     * text to subscript and displaying it in the output text view.
     * @param view The view that triggered the method.
     */
    private void showSubscript(View view) {
        // Check if the input field is empty
        if (UiHelpers.isEmpty(textInputEditText)) { // Check if the input field text is empty
            textInputLayout.setError("请输入数字"); // Show an error message in the text input layout
            textInputLayout.setErrorEnabled(true); // Enable the error state of the text input layout
        } else {
            // Attempt to convert the input text to subscript and display it in the output text view
            try {
                // The subscript digits are contiguous from U+2080, so digit d maps to U+2080 + d
                // and "12" becomes "₁₂". Non-digits are left as they are, and on an exception the
                // previous output is kept.
                textView.setText(
                        textInputEditText.getText().toString()
                        .replace("1", "\u2081") // Replace 1 with subscript 1
                        .replace("2", "\u2082") // Replace 2 with subscript 2
                        .replace("3", "\u2083") // Replace 3 with subscript 3
                        .replace("4", "\u2084") // Replace 4 with subscript 4
                        .replace("5", "\u2085") // Replace 5 with subscript 5
                        .replace("6", "\u2086") // Replace 6 with subscript 6
                        .replace("7", "\u2087") // Replace 7 with subscript 7
                        .replace("8", "\u2088") // Replace 8 with subscript 8
                        .replace("9", "\u2089") // Replace 9 with subscript 9
                        .replace("0", "\u2080") // Replace 0 with subscript 0
                );
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * This method is called when the card view is clicked, copying the output text to the clipboard.
     * @param view The view that triggered the method.
     */
    private void copyResult(View view) {
        // Get the system clipboard manager and copy the output text to the clipboard
        ClipboardManager manager = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // "clipboard" is only the clip's label. The copied text is the output view's current
        // content, which is empty if no conversion has run yet.
        ClipData textCd = ClipData.newPlainText("clipboard", textView.getText().toString());
        manager.setPrimaryClip(textCd);

        // Show a notification message indicating that the content has been copied to the clipboard
        UiHelpers.showAlert(
                (Activity) view.getContext(),
                "复制成功",
                "已将内容复制到剪切板",
                0xFF4CAF50
        );
    }
}
