package com.ixriza.sdk.report.adjust;

import android.app.Fragment;

/** The headless fragment that AdjustReportInstance adds to the game's activity. */
public class AdjustFragment extends Fragment {
}
