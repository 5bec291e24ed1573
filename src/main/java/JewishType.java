/**
 * Plain holder of one date's weekday, year, month, day, leap flag and holiday.
 */
class JewishType {
	int weekday;
	int year;
	int month;
	int day;
	boolean leap;
	int holiday;
}
