/*
 * Screen that RC4-encrypts or decrypts text typed by the user with a typed key. It shows hex
 * ciphertext or decoded plain text in an output view that can be tapped to copy. onCreate wires
 * the toolbar, clears field errors as soon as either field is edited, and binds the encrypt,
 * decrypt and copy actions. Both actions check the content field first, then the key, and pass the
 * strings to the nested RC4Util with UTF-8. RC4Util builds a fresh key schedule on every call, so
 * encrypting and decrypting are the same byte transform and only the hex conversion differs in
 * direction.
 */
package com.norvoDor.bin.Activitys;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norvoDor.bin.BaseActivity.BaseActivity;
import com.norvoDor.bin.R;
import com.tapadoo.alerter.Alerter;

import java.io.UnsupportedEncodingException;

public class Rc4Activity extends BaseActivity {

    private TextInputEditText textInputEditText;
    private TextInputLayout textInputLayout;
    private TextInputEditText textInputEditText1;
    private TextInputLayout textInputLayout1;
    /**
     * Output view: encrypt and decrypt write into it, and copy reads from it.
     */
    private AutoCompleteTextView textView;
    private MaterialCardView card1;
    private MaterialButton jia;
    private MaterialButton jie;//加解密

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rc4);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("RC4加解密");
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        mToolbar.setNavigationOnClickListener(v -> goBack(v));
        textInputEditText = findViewById(R.id.textInputEditText);
        textInputLayout = findViewById(R.id.textInputLayout);
        textInputEditText1 = findViewById(R.id.textInputEditText1);
        textInputLayout1 = findViewById(R.id.textInputLayout1);
        textView = findViewById(R.id.textview);

        card1 = findViewById(R.id.card1);
        jia = findViewById(R.id.jia);
        jie = findViewById(R.id.jie);
        textInputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Clearing the error before each edit removes the message set by encrypt or
                // decrypt as soon as the user starts typing in this field.
                textInputLayout.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });


        textInputEditText1.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                textInputLayout1.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        jia.setOnClickListener((view) -> encrypt(view));
        jie.setOnClickListener((view) -> decrypt(view));
        card1.setOnClickListener((view) -> copy(view));
    }


    private void goBack(View view) {
        onBackPressed();
    }

    @Override
    public void isEnableSlidingBack() {
    }

    /**
     * Content is checked before the key, so with both fields empty only the content field shows an
     * error. Plain text is encoded as UTF-8, run through RC4 and shown as lowercase hex, two
     * characters per byte.
     */
    private void encrypt(View view) {
        if (textInputEditText.getText().toString().isEmpty()) {
            textInputLayout.setError("请输入内容");
            textInputLayout.setErrorEnabled(true);
        } else if (textInputEditText1.getText().toString().isEmpty()) {
            textInputLayout1.setError("请输入密钥");
            textInputLayout1.setErrorEnabled(true);

        } else {

            try {
                textView.setText(RC4Util.encryRC4String(textInputEditText.getText().toString(), textInputEditText1.getText().toString(), "UTF-8"));
            } catch (Exception e) {

            }
        }

    }

    private void decrypt(View view) {
        if (textInputEditText.getText().toString().isEmpty()) {
            textInputLayout.setError("请输入内容");
            textInputLayout.setErrorEnabled(true);
        } else if (textInputEditText1.getText().toString().isEmpty()) {
            textInputLayout1.setError("请输入密钥");
            textInputLayout1.setErrorEnabled(true);

        } else {

            try {
                // The content field must hold hex from an earlier encryption with the same key;
                // any non-hex character makes hexToByte throw, which lands in the catch below.
                textView.setText(RC4Util.decryRC4(textInputEditText.getText().toString(), textInputEditText1.getText().toString(), "UTF-8"));
            } catch (Exception e) {
                textInputLayout.setError("解密失败，请输入加密得到的十六进制文本");
                textInputLayout.setErrorEnabled(true);
            }
        }

    }

    private void copy(View view) {
        // Copies whatever the output view currently shows, including an empty string if nothing
        // has been computed yet.
        ClipboardManager cmb = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("clipboard", textView.getText().toString()));
        // The card was inflated by this activity, so its context is this activity and the cast to
        // Activity for Alerter holds.
        Alerter.create((Activity) view.getContext())
                .setTitle("复制成功")
                .setText("已将内容复制到剪切板")
                .setBackgroundColorInt(0xFF4CAF50)
                .show();
    }


    public static class RC4Util {

        /**
         * 加密解密
         *
         * @param data 二进制数组
         * @param key  密钥
         */
        private static byte[] RC4Base(byte[] data, String key) {
            // y plays the part of RC4's i counter and x its j accumulator. The state comes fresh
            // from initKey on each call, so the same key and input always give the same output,
            // and applying the function twice restores the data.
            int x = 0, y = 0, key1, xorIndex;
            byte[] s = initKey(key);
            byte[] result = new byte[data.length];
            for (int i = 0; i < data.length; i++) {
                y = ((y + 1) & 0xff);
                // + binds tighter than &, so this is (x + s[y]) & 0xff; e.g. x = 0 and s[y] =
                // (byte) 0xFF, which is -1, gives -1 & 0xff = 255, the same as adding the unsigned
                // value mod 256.
                x = ((x + s[y] & 0xff) & 0xff);
                byte temp = s[y];
                s[y] = s[x];
                s[x] = temp;
                // The sum of the two swapped entries mod 256 picks the keystream byte, e.g. 200 +
                // 100 = 300, and 300 & 0xff = 44.
                key1 = (s[y] & 0xff) + (s[x] & 0xff) & 0xff;
                xorIndex = s[key1];
                // xorIndex holds the sign-extended keystream byte; the cast back to byte drops the
                // extra high bits, so only the low eight bits of the XOR survive.
                result[i] = ((byte) (data[i] ^ xorIndex));
            }
            return result;
        }

        /**
         * 将二进制转换成16进制
         */
        public static String bytesToHex(byte buf[]) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < buf.length; i++) {
                // Masking maps negative bytes into 0..255, e.g. (byte) -1 becomes 255 and prints
                // as "ff". Values under 16, such as 10, give "a", which is padded below to "0a".
                String hex = Integer.toHexString(buf[i] & 0xFF);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            return sb.toString();
        }

        /**
         * RC4算法解密由16进制ASCII码组成的密文，是encryRC4String的逆过程
         */
        public static String decryRC4(String data, String key, String charset) throws UnsupportedEncodingException {
            if (data == null || key == null) {
                return null;
            }
            // Hex is turned back into bytes, XORed with the same keystream and decoded with the
            // given charset; a wrong key gives garbled text rather than an exception.
            return new String(RC4Base(hexToByte(data), key), charset);
        }

        /**
         * 加码:对字符串进行加码操作，返回RC4加码的字节数组
         */
        public static byte[] encryRC4Byte(String data, String key, String charset) throws UnsupportedEncodingException {
            if (data == null || key == null) {
                return null;
            }
            // A null or empty charset falls back to the platform default encoding.
            if (charset == null || charset.isEmpty()) {
                return RC4Base(data.getBytes(), key);
            } else {
                return RC4Base(data.getBytes(charset), key);
            }
        }

        /**
         * 加码:对字符串进行加码操作，返回的RC4加码的16进制ASCII码组成的密文
         */
        public static String encryRC4String(String data, String key, String charset) throws UnsupportedEncodingException {
            if (data == null || key == null) {
                return null;
            }
            return bytesToHex(encryRC4Byte(data, key, charset));
        }

        /**
         * 将16进制ASCII码组成的密文转换成二进制数组
         */
        public static byte[] hexToByte(String data) {
            int l = data.length();
            byte[] result = null;
            // Odd-length input gets a leading zero, e.g. "abc" becomes "0abc" and decodes to
            // {0x0a, 0xbc}. parseInt throws NumberFormatException on any non-hex pair.
            if (l % 2 == 1) {
                result = new byte[(l + 1) / 2];
                data = "0" + data;
                l += 1;
            } else {
                result = new byte[(l) / 2];
            }
            for (int i = 0, j = 0; i < l; i += 2, j++) {
                result[j] = (byte) Integer.parseInt(data.substring(i, i + 2), 16);
            }
            return result;
        }


        /**
         * 用于初始化RC4的秘钥
         */
        private static byte[] initKey(String key) {
            // Key bytes use the platform default charset, regardless of the charset passed for the
            // data.
            byte[] b_key = key.getBytes();
            byte state[] = new byte[256];

            for (int i = 0; i < 256; i++) {
                state[i] = (byte) i;
            }
            // An empty key yields null; the activity rejects an empty key field before any call
            // reaches here.
            if (b_key.length == 0) {
                return null;
            }
            int index1 = 0;
            int index2 = 0;
            // RC4 key scheduling: each state entry is swapped with the one chosen by the running
            // index2, while the key bytes repeat cyclically; e.g. a 3-byte key is used as key[0],
            // key[1], key[2], key[0] and so on across i.
            for (int i = 0; i < 256; i++) {
                index2 = ((b_key[index1] & 0xff) + (state[i] & 0xff) + index2) & 0xff;
                byte tmp = state[i];
                state[i] = state[index2];
                state[index2] = tmp;
                index1 = (index1 + 1) % b_key.length;
            }
            return state;
        }


    }
}
