/*
 * Generic list adapter that keeps its rows in a List, with mutators that each change the list and
 * then call notifyDataSetChanged so the attached view redraws. Subclasses supply only getView.
 * Built with noItems true, the list is null. getCount, getItem, indexOf and clear accept that, but
 * the append, add and remove methods dereference the list directly. In that case setItems must run
 * before any of them.
 */
package com.braterex.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;
    private boolean editMode = false;
    protected AdapterView listView;


    /**
     * With noItems true the list stays null until setItems supplies one.
     */
    public BaseListAdapter (Context c, boolean noItems) {
        context = c;
        inflater = LayoutInflater.from(context);

        if (!noItems)
            items = new ArrayList<T>();
    }

    public BaseListAdapter (Context c) {
        this(c, false);
    }

    @Override
    public int getCount () {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem (int position) {
        // Returns null only when the list is null. An out-of-range position still throws.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId (int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    /**
     * Keeps the caller's list object itself, so later changes made through the caller's reference
     * show up at the next notify.
     */
    public void setItems (ArrayList<T> collection) {
        items = collection;
        notifyDataSetChanged();
    }

    public void setItems (List<T> collection) {
        items = collection;
        notifyDataSetChanged();
    }

    public List<T> getItems () {
        return items;
    }

    public void setItemsArray (T[] items) {
        ArrayList<T> values = new ArrayList<T>(items.length);

        for (T t : items) {
            values.add(t);
        }

        setItems(values);
    }

    public void setListView(AdapterView lv){
        listView = lv;
    }

    /**
     * A null argument is ignored. Elements are added at the end of the list.
     */
    public void appendAll (ArrayList<T> arrayList) {
        if (arrayList == null)
            return;

        items.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void appendArray (T[] items) {
        ArrayList<T> values = new ArrayList<T>(items.length);

        for (T item : items) {
            values.add(item);
        }

        this.items.addAll(values);
        notifyDataSetChanged();
    }

    public void addFirst (T item) {
        items.add(0, item);
        notifyDataSetChanged();
    }

    public void add (T item) {
        items.add(items.size(), item);
        notifyDataSetChanged();
    }

    public void clear () {
        if (items != null)
            items.clear();

        notifyDataSetChanged();
    }

    public void remove (T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public void removeAt (int index) {
        items.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Positions are sorted in descending order so that removing a later index never shifts an
     * earlier one. For {1, 3}, index 3 goes first, then index 1, and both hit the intended rows.
     * The loop variable is an int, so remove(int) by index is called, not remove(Object). A
     * duplicate position such as {1, 1} removes two neighbouring rows.
     */
    public void removePositions (Collection<Integer> positions) {
        ArrayList<Integer> arr = new ArrayList<Integer>(positions);
        Collections.sort(arr);
        Collections.reverse(arr);

        for (int i : arr) {
            items.remove(i);
        }

        notifyDataSetChanged();
    }

    public void removeAll (Collection<T> toRemove) {
        items.removeAll(toRemove);
        notifyDataSetChanged();
    }

    /**
     * Keeps only the items that are also in the given collection and drops every other item.
     */
    public void retainAll (Collection<T> toRemove) {
        items.retainAll(toRemove);
        notifyDataSetChanged();
    }

    public int indexOf(T item) {
        return items != null ? items.indexOf(item) : -1;
    }

    /**
     * editMode is only stored. Setting it does not notify the view, so callers must refresh rows
     * that depend on it.
     */
    public boolean getEditMode () {
        return editMode;
    }

    public void setEditMode (boolean editMode) {
        this.editMode = editMode;
    }


    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
