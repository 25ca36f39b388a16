/*
 * Offers three conversation levels. Each level's label opens the category list and passes the
 * level number as an intent extra. The title is written into the hosting activity's header, and an
 * ad is added to the fragment's view.
 */
package com.jalnotia.learningchinese.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalnotia.learningchinese.ConversationCategoryListActivity;
import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.common.Def;

import mivavo.lib.common.AdsUtil;

/**
 * Offers the three conversation levels. Each opens ConversationCategoryListActivity with its level
 * (1 primary, 2 secondary, 3 vip) as Def.EXTRA_TYPE_CONVERSATION_LIST.
 */
public class ConversationFragment extends Fragment {

    private View fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_conversation, container, false);
        // The title view belongs to the activity's layout, not to this fragment's view. The
        // fragment therefore needs a host activity whose layout has R.id.tv_title.
        TextView tv_title = getActivity().findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.menu_conversation));

        fragment.findViewById(R.id.tv_primary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLevel(1);
            }
        });
        fragment.findViewById(R.id.tv_secondary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLevel(2);
            }
        });
        fragment.findViewById(R.id.tv_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLevel(3);
            }
        });

        // Needs the inflated view, so it runs after all listeners are set and before the view is
        // returned.
        AdsUtil.addAdMod(getActivity(), fragment);

        return fragment;
    }

    /**
     * The receiving activity reads the level from Def.EXTRA_TYPE_CONVERSATION_LIST.
     */
    private void openLevel(int level) {
        Intent intent = new Intent(getActivity(), ConversationCategoryListActivity.class);
        intent.putExtra(Def.EXTRA_TYPE_CONVERSATION_LIST, level);
        startActivity(intent);
    }
}
