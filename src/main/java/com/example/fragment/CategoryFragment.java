package com.example.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.CategoryAdapter;
import com.example.item.ItemCategory;
import com.example.util.Constant;
import com.example.util.ItemOffsetDecoration;
import com.example.util.JsonUtils;
import com.example.util.RecyclerTouchListener;
import com.tritechlab.cartoonshub.DashboardActivity;
import com.tritechlab.cartoonshub.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All categories; a tap opens that category's videos.
 */
public class CategoryFragment extends Fragment {

    ArrayList<ItemCategory> mListItem;
    RecyclerView recyclerView;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_latest_video, container, false);

        mListItem = new ArrayList<>();
        progressBar = itemView.findViewById(R.id.progressBar);
        recyclerView = itemView.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(requireActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                ItemCategory itemCategory = mListItem.get(position);
                Constant.CATEGORY_IDD = itemCategory.getCategoryId();
                Constant.CATEGORY_TITLEE = itemCategory.getCategoryName();
                Constant.POS_ID = position;

                FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.hide(CategoryFragment.this);
                fragmentTransaction.add(R.id.Container, new CategoryListTabFragment(), Constant.CATEGORY_TITLEE);
                fragmentTransaction.addToBackStack(Constant.CATEGORY_TITLEE);
                fragmentTransaction.commit();
                ((DashboardActivity) requireActivity()).setToolbarTitle(Constant.CATEGORY_TITLEE);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        if (JsonUtils.isNetworkAvailable(requireActivity())) {
            new getCategory().execute("http://media.example/api.php?cat_list");
        } else {
            JsonUtils.showDialogForInternetConection(requireActivity());
        }
        return itemView;
    }

    private class getCategory extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return JsonUtils.getJSONString(strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (getActivity() == null) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (result != null) {
                try {
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("HD_VIDEO");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        ItemCategory objItem = new ItemCategory();
                        objItem.setCategoryId(objJson.getString("cid"));
                        objItem.setCategoryName(objJson.getString("category_name"));
                        objItem.setCategoryImageUrl(objJson.getString("category_image"));
                        mListItem.add(objItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (mListItem.isEmpty()) {
                Toast.makeText(requireActivity(), getString(R.string.no_data), Toast.LENGTH_LONG).show();
            }
            recyclerView.setAdapter(new CategoryAdapter(requireActivity(), mListItem));
        }
    }
}
