package app.common.core.base.utils.month.data;

/**
 * A link between days in the month list; DayPickerView.setConnect takes a list of them and keeps
 * none.
 */
public class DayLink {
}
