/*
 * Builds drag, long-press, click, remove and move handling on top of DataAdapter. Each bind hands
 * the row to the subclass's bindItem and installs a fresh touch listener. That listener turns a
 * press into a click, or into edit mode after the system long-press timeout. editMode is shared by
 * all rows. Move and remove calls notify the optional listeners first, then change items and
 * notify RecyclerView. setActionListener must be called before rows are bound, because each touch
 * listener keeps the value it had at bind time.
 */
package com.norretro.draglayout.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.norretro.draglayout.holder.DragViewHolder;
import com.norretro.draglayout.listener.OnHolderTouchListener;
import com.norretro.draglayout.listener.OnItemClickListener;
import com.norretro.draglayout.listener.OnItemMoveListener;
import com.norretro.draglayout.listener.OnItemRemoveListener;
import com.norretro.draglayout.listener.OnLongPressListener;
import com.qihoo.utils.AppContextHolder;

public abstract class DragAdapter<T, VH extends DragViewHolder> extends DataAdapter {

    private OnLongPressListener dragListener;
    private OnItemMoveListener moveListener;
    private OnHolderTouchListener actionListener;
    private OnItemClickListener clickListener;
    private OnItemRemoveListener<T> removeListener;
    protected boolean editMode = false;
    private int headerCount = 1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDragHolder((VH)holder, position);
    }

    public void setActionListener(OnHolderTouchListener actionListener){
        this.actionListener = actionListener;
    }

    @Override
    public int getItemViewType(int position) {
        // 头部条目返回 Integer.MIN_VALUE，不参与拖动
        if(position <= (headerCount - 1)){
            return Integer.MIN_VALUE;
        } else {
            return super.getItemViewType(position);
        }
    }

    public void bindDragHolder(VH holder, int position){
        // The holder's adapter position is passed instead of the bind position. A new
        // DragTouchListener replaces any listener left on this recycled view.
        bindItem(holder, holder.getAdapterPosition());
        holder.itemView.setOnTouchListener(new DragTouchListener(holder, actionListener));
    }

    @Override
    public void onItemRemoved(int position) {
        // The listener is told before the removal, so getItem still returns the item being
        // removed.
        if(removeListener != null){
            removeListener.onItemRemoved(position, (T) getItem(position));
        }
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMoved(int fromPosition, int toPosition) {
        // The listener is told before the list is reordered, and true reports the move as applied.
        if(moveListener != null){
            moveListener.onItemMoved(fromPosition, toPosition);
        }
        moveItem(fromPosition, toPosition);
        notifyItemMoved(fromPosition,toPosition);
        return true;
    }

    private void moveItem(int fromPosition, int toPosition){
        // The item is removed and then inserted: moving 1 to 3 in [a,b,c,d,e] gives [a,c,d,b,e].
        // Equal positions leave the list untouched.
        if(fromPosition !=toPosition){
            T tmp = (T) getItem(fromPosition);
            items.remove(fromPosition);
            items.add(toPosition, tmp);
        }
    }

    /**
     * With a count of 2, positions 0 and 1 get Integer.MIN_VALUE as their view type, so
     * ItemTouchCallback never lets them move.
     */
    public void setHeaderCount(int count){
        this.headerCount = count;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDragListener(OnLongPressListener dragListener) {
        this.dragListener = dragListener;
    }

    public void setRemoveListener(OnItemRemoveListener<T> removeListener){
        this.removeListener = removeListener;
    }

    public void setMoveListener(OnItemMoveListener moveListener){
        this.moveListener = moveListener;
    }

    public void exitEditMode(){
        // Outside edit mode nothing happens, so no full rebind of every row is triggered.
        if(editMode){
            setEditMode(false);
        }
    }

    public boolean isEditMode(){
        return editMode;
    }

    public void setEditMode(boolean editModel){
        this.editMode = editModel;
        notifyDataSetChanged();
    }

    private void vibrate(int ms){
        try {
            // Uses the application context from AppContextHolder. Any exception, such as a
            // SecurityException when vibration is not permitted, is ignored so that touch handling
            // goes on.
            Vibrator vibrator = (Vibrator) AppContextHolder.getContext().getSystemService(Activity.VIBRATOR_SERVICE);
            if(vibrator != null){
                vibrator.vibrate(ms);
            }
        } catch (Exception e) {
        }
    }

    private class DragTouchListener implements View.OnTouchListener {

        private float downX, downY;
        private boolean moved = false;
        private DragViewHolder holder;
        private OnHolderTouchListener actionListener;

        /**
         * Runs after the long-press timeout unless cancelled. It turns on edit mode, which rebinds
         * all rows, then reports the holder to actionListener, which must be non-null here.
         */
        private Runnable longPressRunnable = new Runnable() {
            @Override
            public void run() {
                vibrate(200);
                DragAdapter.this.setEditMode(true);
                actionListener.onHolderTouched(holder);
                if (dragListener != null){
                    dragListener.onLongPress();
                }
            }
        };

        public DragTouchListener(DragViewHolder holder, OnHolderTouchListener actionListener) {
            this.holder = holder;
            this.actionListener = actionListener;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    boolean isEditMode = DragAdapter.this.editMode;
                    // In edit mode a press only vibrates and reports the holder. No long press is
                    // scheduled and no click follows on release.
                    if (isEditMode) {
                        vibrate(100);
                        actionListener.onHolderTouched(holder);
                    } else {
                        v.setBackgroundColor(Color.parseColor("#99999999"));
                        downX = event.getX();
                        downY = event.getY();
                        moved = false;
                        if (holder.longPressEnabled) {
                            v.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    cancelLongPressOnMove(v, event);
                    break;
                case MotionEvent.ACTION_UP:
                    v.setBackgroundColor(Color.parseColor("#00aeb0b0"));
                    boolean isReleaseEditMode = DragAdapter.this.editMode;
                    // editMode is read at release time. If the long press already fired, it is
                    // true here, so the same press is not also delivered as a click.
                    if (!isReleaseEditMode) {
                        v.removeCallbacks(longPressRunnable);
                        int pos = holder.getAdapterPosition();
                        // Movement does not stop the click; it only cancels the pending long
                        // press. NO_POSITION is skipped, as it is for rows not currently in the
                        // adapter.
                        if (clickListener != null && pos != RecyclerView.NO_POSITION) {
                            clickListener.onItemClick(holder, pos, getItem(pos));
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.removeCallbacks(longPressRunnable);
                    v.setBackgroundColor(Color.parseColor("#00aeb0b0"));
                    break;
            }
            // Every event is consumed, so the view's own click and long-click handling never runs
            // for these rows.
            return true;
        }

        private void cancelLongPressOnMove(View v, MotionEvent event) {
            boolean isEditMode = DragAdapter.this.editMode;
            if (!isEditMode && !moved) {
                // 手指移动超过一定距离就取消长按事件
                float xlength = Math.abs(event.getX() - downX);
                float ylength = Math.abs(event.getY() - downY);
                double distance = Math.sqrt(Math.pow(xlength, 2) + Math.pow(ylength, 2));
                // More than 3 pixels of travel cancels the long press: dx 2 and dy 3 give about
                // 3.6, so it is cancelled, while dx 2 and dy 2 give about 2.8, so it is not. The
                // check stops once moved is true.
                if (distance > 3) {
                    v.removeCallbacks(longPressRunnable);
                    moved = true;
                }
            }
        }

    }

    protected abstract void bindItem(VH viewHolder, int position);

}
