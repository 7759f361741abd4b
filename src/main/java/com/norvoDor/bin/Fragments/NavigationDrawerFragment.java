package com.norvoDor.bin.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvoDor.bin.R;

/**
 * Fragment for managing interactions in the navigation drawer.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Index of the status item. It equals the default mCurrentSelectedPosition of 0, so this item
     * is selected at creation.
     */
    public static final int NAVDRAWER_ITEM_STATUS=0;			//导航————状态
    private NavigationDrawerCallbacks mCallbacks;

    /**
     * Container view of the items list in the drawer.
     */
    private View mDrawerItemsListContainer;

    /**
     * Current selected position in the navigation drawer.
     */
    private int mCurrentSelectedPosition = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting Context must implement NavigationDrawerCallbacks.
        try {
            // The rethrow swaps the default cast message for one that names the interface the host
            // lacks.
            mCallbacks = (NavigationDrawerCallbacks) context;
        } catch (ClassCastException	e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after onAttach, so the host already gets this initial selection of
        // position 0.
        selectItem(mCurrentSelectedPosition);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mDrawerItemsListContainer = inflater.inflate(R.layout.navdrawer_list, container,false);
        return mDrawerItemsListContainer;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment holds no host reference. From then on, selectItem does
        // nothing.
        mCallbacks = null;
    }
    /**
     * Callbacks interface that all activities using this fragment must implement.
     */
    public interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * Selects an item in the list.
     */
    public void selectItem(int position) {
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }

    }

}
