/*
 * WheelAdapter over an array that shows each element's toString(). Out-of-range indexes and null
 * elements give null, which WheelView skips when drawing.
 */
package com.drarivan.include.wheel;

/**
 * Wheel adapter over an array: each item shows its toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    private T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            return null;
        }
        return items[index].toString();
    }

    @Override
    public int getMaximumLength() {
        // Starts at -1, so an empty or all-null array reports -1, which WheelView treats as a
        // signal to use its default width.
        int max = -1;
        for (int i = 0; i < getItemsCount(); i++) {
            String s = getItem(i);
            if (s != null && s.length() > max) {
                max = s.length();
            }
        }
        return max;
    }
}
