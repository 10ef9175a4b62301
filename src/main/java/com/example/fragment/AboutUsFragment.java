/*
 * Shows app information fetched from a remote JSON endpoint: name, version, author, contact
 * details, a logo and an HTML description. onCreateView binds the views and, when a network is
 * available, starts getAboutUs. That task hides the scroll view behind a progress bar, downloads
 * the text in the background, and parses the HD_VIDEO array into mListItem on the UI thread. It
 * then calls setResult, which fills the views from the first parsed entry. With no network, only
 * the connection dialog appears and the views stay empty.
 */
package com.example.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.item.ItemAbout;
import com.example.util.JsonUtils;
import com.squareup.picasso.Picasso;
import com.tritechlab.cartoonshub.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsFragment extends Fragment {

    /**
     * Filled by the task; setResult reads only index 0, even when the array holds several objects.
     */
    ArrayList<ItemAbout> mListItem;
    ProgressBar mProgressBar;
    ScrollView mScrollView;
    WebView webView;

    TextView txtAppName, txtVersion, txtCompany, txtEmail, txtWebsite, txtContact;
    ImageView imgAppLogo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Needed for onCreateOptionsMenu below to be called for this fragment.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);

        txtAppName = view.findViewById(R.id.text_app_name);
        txtVersion = view.findViewById(R.id.text_version);
        txtCompany = view.findViewById(R.id.text_company);
        txtEmail = view.findViewById(R.id.text_email);
        txtWebsite = view.findViewById(R.id.text_website);
        txtContact = view.findViewById(R.id.text_contact);
        imgAppLogo = view.findViewById(R.id.app_logo_about_us);
        webView = view.findViewById(R.id.webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webView.getSettings();
        // Sets the WebView's base text size; the inline style in setResult sets font, colour and
        // alignment but no size.
        settings.setDefaultFontSize(14);

        mScrollView = view.findViewById(R.id.scrollView);
        mProgressBar = view.findViewById(R.id.progressBar);

        // Created before the task starts, so onPostExecute can append to it.
        mListItem = new ArrayList<>();

        if (JsonUtils.isNetworkAvailable(requireActivity())) {
            new getAboutUs().execute("http://media.example/api.php");
        } else {
            JsonUtils.showDialogForInternetConection(requireActivity());
        }

        return view;
    }

    private void setResult() {

        // Only called after onPostExecute has found the list non-empty, so index 0 exists.
        ItemAbout objAbout = mListItem.get(0);

        txtAppName.setText(objAbout.getAppName());
        txtVersion.setText(objAbout.getAppVersion());
        txtCompany.setText(objAbout.getAppAuthor());
        txtEmail.setText(objAbout.getAppEmail());
        txtWebsite.setText(objAbout.getAppWebsite());
        txtContact.setText(objAbout.getAppContact());

        // The logo field is a file name appended to the images path, not a full URL.
        String url = "http://media.example/images/" + objAbout.getAppLogo();
        Picasso.with(requireActivity())
                .load(url)
                .into(imgAppLogo);

        // The description is placed into the body as raw HTML; the style block declares a font
        // from the app's assets and grey, left-aligned text.
        String yourHtmlString = "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/myfonts/Poppins-Regular_0.ttf\")}body{font-family: MyFont;color: #8D8D8D;text-align:left}</style></head><body>" + objAbout.getAppDescription() + "</body></html>";
        // The mime type and encoding both state UTF-8, so non-ASCII description text decodes
        // correctly.
        webView.loadDataWithBaseURL(null, yourHtmlString, "text/html;charset=UTF-8", "utf-8", null);
    }

    public void showToast(String msg) {
        Toast.makeText(requireActivity(), msg, Toast.LENGTH_LONG).show();
    }

    private class getAboutUs extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPostExecute reverses both visibility changes whether or not any data arrived.
            mProgressBar.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the UI thread and only fetches the raw response; parsing happens in
            // onPostExecute.
            return JsonUtils.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // The outer catch silently drops any other exception, such as the
            // IllegalStateException that requireActivity or getString throw once the fragment is
            // detached.
            try {
                super.onPostExecute(result);
                mProgressBar.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);

                // A null or empty response shows the no_data toast and skips parsing.
                if (result == null || result.length() == 0) {
                    showToast(getString(R.string.no_data));
                } else {

                    try {
                        JSONObject mainJson = new JSONObject(result);
                        JSONArray jsonArray = mainJson.getJSONArray("HD_VIDEO");
                        JSONObject objJson;

                        // Each object needs all eight keys. getString throws JSONException on a
                        // missing key, which ends the loop but keeps the entries already added.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            objJson = jsonArray.getJSONObject(i);
                            ItemAbout objItem = new ItemAbout();
                            objItem.setAppName(objJson.getString("app_name"));
                            objItem.setAppLogo(objJson.getString("app_logo"));
                            objItem.setAppVersion(objJson.getString("app_version"));
                            objItem.setAppAuthor(objJson.getString("app_author"));
                            objItem.setAppEmail(objJson.getString("app_email"));
                            objItem.setAppWebsite(objJson.getString("app_website"));
                            objItem.setAppContact(objJson.getString("app_contact"));
                            objItem.setAppDescription(objJson.getString("app_description"));
                            mListItem.add(objItem);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Covers both an empty HD_VIDEO array and a parse failure before the first
                    // entry was added.
                    if (mListItem.isEmpty()) {
                        showToast(getString(R.string.no_data));
                    } else {
                        setResult();
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item the host put in the menu, so no menu actions appear while this
        // fragment is shown.
        menu.clear();
    }
}
