package com.ixriza.sdk.entry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixriza.sdk.callback.social.game.GameSupportAction;
import com.ixriza.sdk.core.http.SdkHttpUrlManager;

/**
 * The community, FAQ and support pages: one web page over the game, with a title and a close
 * button. A page link "ixriza://action/<GameSupportAction>" is handed to the game's callback; an
 * action it does not know is left alone.
 */
public class SocialPageFragment extends Fragment {

    static final String ACTION_SCHEME = "ixriza://action/";

    /** Shows the page at url (a path is read against the social server's base URL). */
    static void show(FragmentActivity activity, String title, String url) {
        if (!url.startsWith("http")) {
            url = SdkHttpUrlManager.getBaseUrl("social") + url;
        }
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("URL", url);
        SocialPageFragment fragment = new SocialPageFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "social_page")
                .addToBackStack("social_page")
                .commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.social_page, container, false);
        ((TextView) view.findViewById(R.id.socialTitle)).setText(requireArguments().getString("TITLE"));
        view.findViewById(R.id.socialClose).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        WebView web = view.findViewById(R.id.socialWeb);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(ACTION_SCHEME)) {
                    return false;
                }
                for (GameSupportAction action : GameSupportAction.values()) {
                    if (url.equals(ACTION_SCHEME + action.name())) {
                        IxriZaSupport.onPageAction(action);
                    }
                }
                return true;
            }
        });
        web.loadUrl(requireArguments().getString("URL"));
        return view;
    }
}
