package classes;

/**
 * bigger and smaller include the bound, so a date range from Fdate to Tdate keeps both days.
 * like keeps the cells that contain the value.
 */
public enum CriteriaType {
	same,
	notsame,
	bigger,
	smaller,
	like
}
