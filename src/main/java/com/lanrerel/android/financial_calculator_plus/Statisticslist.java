/*
 * Shows the statistics choices as a tappable list. Tapping the row at position 1 on that first
 * level swaps the same RecyclerView to the Bessel list instead of finishing. Every tap goes from
 * MyViewHolder.onClick to onClickEvent, which either switches level or puts sort_position and the
 * tapped position into the shared bundle and finishes with RESULT_OK. onBackPressed also finishes
 * with RESULT_OK, so the caller tells a pick from a back press only by back_key in that bundle.
 */
package com.lanrerel.android.financial_calculator_plus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Two-level picker for the statistics key: the statistics list, and the Bessel list that its item
 * 1 opens. A choice returns sort_position (0 or 1) and type_position to FinMath (request 5).
 */
public class Statisticslist extends AppCompatActivity {

    /**
     * Shared by onCreate, onClickEvent and onBackPressed; keys build up across those calls and are
     * copied into the result Intent on finish.
     */
    Bundle bundle = new Bundle();
    /**
     * 0 while the statistics list shows, 1 once the Bessel list replaced it.
     */
    int sort_position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.functionlist);
        // Set before any tap so that a normal pick carries "notback"; only onBackPressed
        // overwrites it.
        bundle.putString("back_key", "notback");
        setRecyclerView(R.array.statistics_types);
    }

    /**
     * Called once per level on the same RecyclerView; each call installs a new layout manager and
     * adapter, so the old rows are dropped.
     */
    public void setRecyclerView(int arrayId) {
        String[] items = getResources().getStringArray(arrayId);
        Spanned[] texts = new Spanned[items.length];
        for (int i = 0; i < items.length; i++) {
            // Array entries hold HTML markup, parsed so that their tags render as styled text.
            texts[i] = Html.fromHtml(items[i]);
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // On the second call, when switching to the Bessel list, a divider is already attached;
        // adding another would draw every separator twice.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        recyclerView.setAdapter(new RecyclerAdapter(texts));
    }

    public void onClickEvent(int position) {
        // Only row 1 of the first level opens the sub-list. On the Bessel level, row 1 is an
        // ordinary pick: tapping 1 and then 6 returns sort_position 1 and type_position 6.
        if (sort_position == 0 && position == 1) {
            sort_position = 1;
            setRecyclerView(R.array.bessel_types);
            return;
        }
        bundle.putInt("sort_position", sort_position);
        bundle.putInt("type_position", position);
        Intent bundleIntent = new Intent();
        bundleIntent.putExtras(bundle);
        setResult(RESULT_OK, bundleIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result code stays RESULT_OK; "back" in back_key is what tells FinMath that nothing
        // was chosen.
        bundle.putString("back_key", "back");
        Intent bundleIntent = new Intent();
        bundleIntent.putExtras(bundle);
        setResult(RESULT_OK, bundleIntent);
        finish();
    }

    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

        private final Spanned[] texts;

        RecyclerAdapter(Spanned[] texts) {
            this.texts = texts;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.text1)).setText(texts[position]);
        }

        @Override
        public int getItemCount() {
            return texts.length;
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            MyViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The adapter position is the index into texts of whichever level is currently
                // shown.
                onClickEvent(getAdapterPosition());
            }
        }
    }
}
