/*
 * Lists the lessons of one kind, read from a bundled string array with no network step.
 * newInstance puts the kind in the arguments, onCreate reads it back, and onCreateView inflates
 * the views and calls initView. initView picks the array and the host title for that kind, turns
 * each array entry into a GeneralEntry and hands one LessonAdapter to both the list and the grid.
 * The data list belongs to the fragment instance and outlives each view it fills.
 */
package com.jalnotia.learningchinese.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.adapter.LessonAdapter;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.entry.GeneralEntry;

import mivavo.lib.common.AdsUtil;
import mivavo.lib.common.UtilFunction;

import java.util.ArrayList;

public class LessonListFragment extends Fragment {

    private View fragment;
    ListView list;
    GridView gridView;
    ArrayList<GeneralEntry> data;
    LessonAdapter adapter;


    /**
     * This kind is kept when no arguments were set, and onCreate also uses it as the fallback when
     * the key is absent.
     */
    int typeLessonList = Def.TYPE_GRAMMAR;

    public static LessonListFragment newInstance(int typeLesson) {
        LessonListFragment fragment = new LessonListFragment();
        Bundle args = new Bundle();
        args.putInt("EXTRA_TYPE_LESSON_LIST", typeLesson);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, which is why the
     * kind travels in the arguments bundle rather than as a constructor parameter.
     */
    public LessonListFragment() {
        // Required empty public constructor
        data = new ArrayList<GeneralEntry>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeLessonList = bundle.getInt("EXTRA_TYPE_LESSON_LIST", Def.TYPE_GRAMMAR);
        }
    }

    @SuppressLint("CutPasteId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_lesson_list, container, false);


        list = fragment.findViewById(R.id.listview_lesson);
        gridView = fragment.findViewById(R.id.gridview_lesson);
        initView();
        AdsUtil.addAdMod(getActivity(), fragment);

        return fragment;
    }

    private void initView() {

        String contents[] = null;
        // A kind that matches no case leaves contents null, so the early return below skips
        // building the adapter and both views stay empty.
        switch (typeLessonList) {
            case Def.TYPE_GRAMMAR:
                contents = getResources().getStringArray(R.array.grammar);
                // tv_title is in the host activity's layout, not this fragment's, so the host must
                // have a view with that id.
                TextView tv_title = getActivity().findViewById(R.id.tv_title);
                tv_title.setText(R.string.menu_grammmar);
                break;
            case Def.TYPE_VOCABULARY:
                contents = getResources().getStringArray(R.array.vocabulary);

                tv_title = getActivity().findViewById(R.id.tv_title);
                tv_title.setText(R.string.menu_vocabulary);
                break;
            case Def.TYPE_READING:
                contents = getResources().getStringArray(R.array.reading);

                tv_title = getActivity().findViewById(R.id.tv_title);
                tv_title.setText(R.string.menu_reading);
                break;
            case Def.TYPE_IDIOM:
                contents = getResources().getStringArray(R.array.idiom);

                tv_title = getActivity().findViewById(R.id.tv_title);
                tv_title.setText(R.string.menu_idiom);
                break;
            default:
                break;
        }

        if (contents == null || contents.length == 0) return;

        // A view made again (e.g. back from the back stack) lists each lesson once.
        data.clear();

        // Each entry must hold at least one comma. The text before the first comma becomes the
        // title, and the text after it, up to any second comma, becomes the url; both are trimmed
        // and the index becomes the id. For example, entry 0 reading "Greetings , a.html" gives id
        // 0, title "Greetings" and url "a.html". An entry with no comma leaves lineLesson with one
        // element, and reading index 1 then throws.
        for (int i = 0; i < contents.length; i++) {
            String[] lineLesson = contents[i].split(",");
            GeneralEntry entry = new GeneralEntry();
            entry.setId(i);
            entry.setTitle(lineLesson[0].trim());
            entry.setUrl(lineLesson[1].trim());
            data.add(entry);
        }
        adapter = new LessonAdapter(getActivity(), data);
        list.setAdapter(adapter);
        gridView.setAdapter(adapter);
        // Both views are faded in because both carry the same adapter.
        UtilFunction.fadeInView(list, 500);
        UtilFunction.fadeInView(gridView, 500);
    }

}
