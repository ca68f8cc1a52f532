package app.common.core.base.utils.month;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One DayItemView per entry of dates ("yyyy.MM.dd", the month to show). Holds what all months
 * share: the clicked day, its background colour and whether today is marked.
 */
public class DayAdapter extends RecyclerView.Adapter<DayAdapter.ViewHolder> {

    public List<String> dates;
    /** The clicked day as "yyyy.MM.dd", null until a day is clicked. */
    public String clickedDate;
    /**
     * Parsed with Color.parseColor on every draw, so it must be a valid colour string such as
     * "#RRGGBB".
     */
    public String clickBackground = "#13D3A8";
    public boolean today;

    public DayAdapter(List<String> dates) {
        this.dates = dates;
    }

    public void setClickBackground(String color) {
        this.clickBackground = color;
        // Every month view reads these fields while drawing, so all of them are redrawn.
        notifyDataSetChanged();
    }

    public void setToday(boolean isShow) {
        this.today = isShow;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new DayItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((DayItemView) holder.itemView).bind(this, dates.get(position));
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(DayItemView itemView) {
            super(itemView);
        }
    }
}
