package cn.miteren.fragment;

import android.support.v4.app.Fragment;

/**
 * A tab of the main screen; its content is not part of this project.
 */
public class StudyZhunFragment extends Fragment {
}
