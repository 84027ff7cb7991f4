/*
 * The whole screen is built once in onCreateView from database lookups, with no later reload. The
 * new-product count decides whether the banner shows, and findProductCategories(categoryId)
 * supplies the list that CategoryProductAdapter renders with the fromScreen and levels arguments.
 * Only onMoreClick acts; the other five callbacks have empty bodies, so scheme, remove, quantity,
 * select and stock taps do nothing on this screen.
 */
package com.mivavan.field_sales.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavan.field_sales.MonefsmApp;
import com.mivavan.field_sales.R;
import com.mivavan.field_sales.activities.NewProductActivity;
import com.mivavan.field_sales.activities.ProductInfoActivity;
import com.mivavan.field_sales.adapter.CategoryProductAdapter;
import com.mivavan.field_sales.httpmodel.Product;
import com.mivavan.field_sales.httpmodel.ProductCategory;

import app.ui.dialog.DialogFragmentBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's catalogue (HomeActivity index 6, newInstance(1, 0, 0)): the product categories under
 * categoryId and their products from the database in the category adapter's mode fromScreen (1:
 * each product has "more", which opens ProductInfoActivity). The new products (the count Home's
 * drawer badge shows) are named on top and open NewProductActivity.
 */
public class CatalogueFragment extends DialogFragmentBase {

    public CategoryProductAdapter adapter;
    public List<ProductCategory> categories;

    /**
     * The values travel in the arguments Bundle, so they are still there when the system
     * re-creates the fragment.
     */
    public static CatalogueFragment newInstance(int fromScreen, int categoryId, int levels) {
        CatalogueFragment fragment = new CatalogueFragment();
        Bundle args = new Bundle();
        args.putInt("fromScreen", fromScreen);
        args.putInt("categoryId", categoryId);
        args.putInt("levels", levels);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catalogue, container, false);
        // Without arguments, an empty Bundle makes every getInt below return 0.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        TextView newProducts = view.findViewById(R.id.tvCatalogueNewProducts);
        int newCount = MonefsmApp.getDataManager().getNewProductCount();
        // With a count of zero or less, the banner keeps the visibility given in the layout and
        // gets no click handler.
        if (newCount > 0) {
            newProducts.setVisibility(View.VISIBLE);
            newProducts.setText(getString(R.string.catalogue_new_products, newCount));
            newProducts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), NewProductActivity.class));
                }
            });
        }

        categories = MonefsmApp.getDataManager().findProductCategories(args.getInt("categoryId"));
        // The adapter always gets a list: a null lookup becomes an empty list.
        if (categories == null) {
            categories = new ArrayList<>();
        }
        adapter = new CategoryProductAdapter(getActivity(), categories, args.getInt("fromScreen"), args.getInt("levels"));
        adapter.setListener(new CategoryProductAdapter.OnItemActionListener() {
            @Override
            public void onMoreClick(int position) {
                // The adapter's items mix categories and products; only a product opens the info
                // screen, identified by its id under selectedproductid.
                Object item = adapter.getItemAt(position);
                if (item instanceof Product) {
                    Intent intent = new Intent(getActivity(), ProductInfoActivity.class);
                    intent.putExtra("selectedproductid", ((Product) item).getId());
                    startActivity(intent);
                }
            }

            @Override
            public void onSchemeClick(int id) {
            }

            @Override
            public void onRemoveClick(int position, Product product) {
            }

            @Override
            public void onQtyClick(int position) {
            }

            @Override
            public void onSelectClick(int position) {
            }

            @Override
            public void onShowStockClick(int position) {
            }
        });
        RecyclerView list = view.findViewById(R.id.rvCatalogue);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        return view;
    }
}
