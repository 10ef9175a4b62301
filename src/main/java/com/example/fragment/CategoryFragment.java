/*
 * Category list built on ApiListFragment. It parses each element of the cat_list answer into an
 * ItemCategory and shows it with CategoryAdapter. A tap writes the category id, name and position
 * into Constant's static fields, then hides this fragment and adds CategoryListTabFragment, which
 * reads CATEGORY_IDD to build its url. The category name serves as the fragment tag, the
 * back-stack name and the toolbar title.
 */
package com.example.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.CategoryAdapter;
import com.example.item.ItemCategory;
import com.example.util.Constant;
import com.example.util.RecyclerTouchListener;
import com.tritechlab.cartoonshub.DashboardActivity;
import com.tritechlab.cartoonshub.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All categories; a tap opens that category's videos.
 */
public class CategoryFragment extends ApiListFragment<ItemCategory> {

    @Override
    String getUrl() {
        return "http://media.example/api.php?cat_list";
    }

    @Override
    ItemCategory getItem(JSONObject objJson) throws JSONException {
        // getString throws when any of the three keys is missing, which drops this category and
        // every later one.
        ItemCategory objItem = new ItemCategory();
        objItem.setCategoryId(objJson.getString("cid"));
        objItem.setCategoryName(objJson.getString("category_name"));
        objItem.setCategoryImageUrl(objJson.getString("category_image"));
        return objItem;
    }

    @Override
    RecyclerView.Adapter<?> getAdapter(ArrayList<ItemCategory> list) {
        return new CategoryAdapter(requireActivity(), list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = super.onCreateView(inflater, container, savedInstanceState);
        // Registered after super.onCreateView, because recyclerView is only assigned there. Before
        // the list loads there are no rows under a tap, so nothing fires.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(requireActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                ItemCategory itemCategory = mListItem.get(position);
                // Must be written before the transaction commits, since the new fragment reads
                // CATEGORY_IDD when its view is created.
                Constant.CATEGORY_IDD = itemCategory.getCategoryId();
                Constant.CATEGORY_TITLEE = itemCategory.getCategoryName();
                Constant.POS_ID = position;

                FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
                // Hidden rather than replaced, so this fragment keeps its view and loaded list.
                // Popping the back stack shows it again, which runs onHiddenChanged.
                fragmentTransaction.hide(CategoryFragment.this);
                fragmentTransaction.add(R.id.Container, new CategoryListTabFragment(), Constant.CATEGORY_TITLEE);
                fragmentTransaction.addToBackStack(Constant.CATEGORY_TITLEE);
                fragmentTransaction.commit();
                ((DashboardActivity) requireActivity()).setToolbarTitle(Constant.CATEGORY_TITLEE);
            }

            // Long presses do nothing on this screen.
            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        return itemView;
    }

    /**
     * Back from a category's videos shows this screen again; opened by Home's button, it has no
     * tag for DashboardActivity to take the title from.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on being shown. When it is hidden, the click handler sets the category name as the
        // title instead.
        if (!hidden) {
            ((DashboardActivity) requireActivity()).setToolbarTitle(getString(R.string.menu_category));
        }
    }
}
