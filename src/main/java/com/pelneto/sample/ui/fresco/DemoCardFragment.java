/*
 * One card of the main pager, showing an icon, a title and a description. newInstance stores these
 * values in the arguments Bundle, which the system keeps when it recreates the fragment.
 * onCreateView reads them back into the views of fragment_demo_card.
 */
package com.pelneto.sample.ui.fresco;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelneto.sample.R;

/**
 * Một thẻ của màn hình chính: icon, tiêu đề và mô tả.
 */
public class DemoCardFragment extends Fragment {
    private static final String ARG_POSITION = "position";
    private static final String ARG_TITLE = "title";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_DRAWABLE = "drawable";

    public static DemoCardFragment newInstance(int position, String title, String description, int drawableRes) {
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESCRIPTION, description);
        // drawableRes must be a drawable resource id, because it is passed straight to
        // setImageResource.
        args.putInt(ARG_DRAWABLE, drawableRes);
        DemoCardFragment fragment = new DemoCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the pager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_demo_card, container, false);
        // getArguments is non-null only when the fragment was made through newInstance; the bare
        // constructor leaves it null.
        Bundle args = getArguments();
        ((ImageView) view.findViewById(R.id.img_icon)).setImageResource(args.getInt(ARG_DRAWABLE));
        ((TextView) view.findViewById(R.id.txt_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.txt_description)).setText(args.getString(ARG_DESCRIPTION));
        return view;
    }
}
