package app.common.core.base.utils.month.data;

/**
 * A day's background in the month list; DayPickerView.setBg takes a list of them and keeps none.
 */
public class DayBackground {
}
