/*
 * RecyclerView adapter that shows a list of words and forwards taps to a DrawerListener.
 * setDataSource swaps in a whole list and redraws it. onBindViewHolder fills one row and attaches
 * three click handlers that report the row's Vocabulary: a tap on the row, with its position, the
 * sound button and the add button.
 */
package com.pelneto.sample.ui.vocabulary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelneto.sample.R;
import com.pelneto.sample.model.Vocabulary;

import java.util.ArrayList;
import java.util.List;

/**
 * Mỗi dòng hiện một từ (chữ, phiên âm, nghĩa) với nút đọc và nút thêm vào từ của tôi.
 */
public class VocabularyAdapter extends RecyclerView.Adapter<VocabularyAdapter.ViewHolder> {

    /**
     * Implemented by the screen that owns the list; each method receives the Vocabulary bound to
     * the clicked row.
     */
    public interface DrawerListener {
        void onItemClick(Vocabulary vocabulary, int position);

        void onSound(Vocabulary vocabulary);

        void addVocabulary(Vocabulary vocabulary);
    }

    private final LayoutInflater inflater;
    private final DrawerListener listener;
    /**
     * Starts empty, so getItemCount returns 0 before any data arrives.
     */
    private List<Vocabulary> dataSource = new ArrayList<>();

    public VocabularyAdapter(Context context, LayoutInflater inflater, DrawerListener listener) {
        this.inflater = inflater;
        this.listener = listener;
    }

    /**
     * The list is kept as given, and later changes by the caller show up at the next bind. It must
     * not be null, since getItemCount calls size on it.
     */
    public void setDataSource(List<Vocabulary> dataSource) {
        this.dataSource = dataSource;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_vocabulary, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Vocabulary vocabulary = dataSource.get(position);
        final int index = position;
        holder.txtName.setText(vocabulary.name);
        holder.txtSpell.setText(vocabulary.spell);
        holder.txtMean.setText(vocabulary.mean);
        // Listeners are replaced on every bind, so a recycled row reports the word it shows now,
        // not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(vocabulary, index);
            }
        });
        holder.btnSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSound(vocabulary);
            }
        });
        holder.btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.addVocabulary(vocabulary);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    /**
     * Looks up the row's views once when the row is created, so binding does not repeat
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtName;
        final TextView txtSpell;
        final TextView txtMean;
        final View btnSound;
        final View btnAdd;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            txtSpell = itemView.findViewById(R.id.txt_spell);
            txtMean = itemView.findViewById(R.id.txt_mean);
            btnSound = itemView.findViewById(R.id.btn_sound);
            btnAdd = itemView.findViewById(R.id.btn_add);
        }
    }
}
