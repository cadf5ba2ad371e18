/*
 * Picks one due date or reminder time out of Spanish free text, measured from a given moment in
 * the system default zone. parse runs a fixed series of regular expressions over the normalized
 * text: numeric dates, day with month name, relative days, offsets, periods, weekdays and bare day
 * numbers. Each match becomes a DateCandidate through buildDate and addCandidate. A separate pass
 * finds at most one time of day through resolveTime and attaches it to the first date-only
 * candidate, or to today if there are none. The candidates are then deduplicated and passed with
 * ComparatorFactory(2) to helpers that yield the single returned candidate.
 */
package app.dates;

import app.backup.ComparatorFactory;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Month;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class DateParser {
	/**
	 * Held as Object and cast to Map at each use; keys are Spanish month names and abbreviations,
	 * filled in the static block.
	 */
	public static final Object monthsByName;
	public static final Object weekdaysByName;
	/**
	 * Month keys joined with "|", spliced into dayMonthPattern, monthDayPattern and the month
	 * check in the day-of-month loop.
	 */
	public static final String monthAlternation;
	public static final Regex numericDatePattern;
	public static final Regex dayMonthPattern;
	public static final Regex monthDayPattern;
	public static final Regex weekdayPattern;
	public static final Regex relativeDayPattern;
	public static final Regex relativeOffsetPattern;
	public static final Regex periodPattern;
	public static final Regex dayOfMonthPattern;
	public static final Regex dueDayPattern;
	public static final Regex clockTimePattern;
	public static final Regex atHourPattern;
	public static final Regex hourMeridiemPattern;
	public static final Regex noonMidnightPattern;

	/**
	 * Every match of every pattern adds a candidate, so one text can yield several. The order of
	 * the loops below fixes the candidate order, and that order decides which candidate later
	 * receives a separately found time of day.
	 */
	public static DateCandidate parse(String text, long nowMillis) {
		ZoneId zone = ZoneId.systemDefault();
		// The patterns spell words in lower case without accents ("manana", "miercoles"), so they
		// match only text already in that form.
		String normalized = TextNormalizer.normalize(text);
		ZonedDateTime zonedNow = Instant.ofEpochMilli(nowMillis).atZone(zone);
		LocalDate today = zonedNow.toLocalDate();
		ArrayList candidates = new ArrayList();

		// The groups are day, then month, then an optional year, so "05/03/25" means 5 March 2025
		// and "3/5" means 3 May of the next matching year.
		Iterator it = numericDatePattern.findAll(normalized, 0).iterator();
		while (it.hasNext()) {
			MatchResult matchResult = (MatchResult) it.next();
			Integer day = StringsKt.toIntOrNull(matchResult.getGroupValues().get(1));
			if (day != null) {
				int d = day.intValue();
				Integer monthNumber = StringsKt.toIntOrNull(matchResult.getGroupValues().get(2));
				if (monthNumber != null) {
					int month = monthNumber.intValue();
					// Only coarse ranges are checked here; "31/02" passes and buildDate rejects or
					// clamps it.
					if (month >= 1 && month < 13 && d >= 1 && d < 32) {
						String yearRaw = matchResult.getGroupValues().get(3);
						Integer year = null;
						if (!StringsKt.isBlank(yearRaw)) {
							// two-digit years are taken as 20xx
							if (yearRaw.length() == 2) {
								Integer parsedYear = StringsKt.toIntOrNull(yearRaw);
								int yearNumber = parsedYear != null ? parsedYear.intValue() : 0;
								yearNumber += 2000;
								year = Integer.valueOf(yearNumber);
							} else {
								year = StringsKt.toIntOrNull(yearRaw);
							}
						}

						addCandidate(zone, today, nowMillis, candidates, buildDate(today, d, month, year), false, (LocalTime) null, matchResult.getValue(), matchResult.getRange().getFirst(), matchResult.getRange().getLast() + 1);
					}
				}
			}
		}

		it = dayMonthPattern.findAll(normalized, 0).iterator();
		while (it.hasNext()) {
			MatchResult dayMonth = (MatchResult) it.next();
			Integer day = StringsKt.toIntOrNull(dayMonth.getGroupValues().get(1));
			if (day != null) {
				int d = day.intValue();
				Month month = (Month) ((Map) monthsByName).get(dayMonth.getGroupValues().get(2));
				if (month != null) {
					// The year group is optional; with no year, buildDate moves a date already
					// past into next year, so "5 de marzo" read on 10 March becomes 5 March of the
					// following year.
					Integer year = StringsKt.toIntOrNull(dayMonth.getGroupValues().get(3));
					addCandidate(zone, today, nowMillis, candidates, buildDate(today, d, month.getValue(), year), false, (LocalTime) null, dayMonth.getValue(), dayMonth.getRange().getFirst(), dayMonth.getRange().getLast() + 1);
				}
			}
		}

		it = monthDayPattern.findAll(normalized, 0).iterator();
		while (it.hasNext()) {
			MatchResult monthDayResult = (MatchResult) it.next();
			Month month = (Month) ((Map) monthsByName).get(monthDayResult.getGroupValues().get(1));
			if (month == null) {
				continue;
			}

			Integer dayNumber = StringsKt.toIntOrNull(monthDayResult.getGroupValues().get(2));
			if (dayNumber == null) {
				continue;
			}

			int day = dayNumber.intValue();
			// monthDayPattern has no year group, so these dates always use the next-year rollover.
			if (day >= 1 && day < 32) {
				addCandidate(zone, today, nowMillis, candidates, buildDate(today, day, month.getValue(), (Integer) null), false, (LocalTime) null, monthDayResult.getValue(), monthDayResult.getRange().getFirst(), monthDayResult.getRange().getLast() + 1);
			}
		}

		it = relativeDayPattern.findAll(normalized, 0).iterator();
		while (it.hasNext()) {
			MatchResult shortRelative = (MatchResult) it.next();
			// Takes up to eight characters before the match, enough to see a preceding "de la ".
			String prefix = normalized.substring(Math.max(0, shortRelative.getRange().getFirst() - 8), shortRelative.getRange().getFirst());
			if (shortRelative.getValue().equals("manana")) {
				// "de la manana" means "in the morning", not "tomorrow"
				Pattern morningPrefixPattern = Pattern.compile("de\\s+la\\s+$");
				if (morningPrefixPattern.matcher(prefix).find()) {
					continue;
				}
			}

			String shortRelativeText = shortRelative.getValue();
			Pattern whitespacePattern = Pattern.compile("\\s+");
			// Runs of whitespace are collapsed so "pasado   manana" still hits its case; the
			// default null makes addCandidate drop the match.
			String dayRef = whitespacePattern.matcher(shortRelativeText).replaceAll(" ");
			LocalDate relativeDate;
			switch (dayRef) {
				case "esta noche":
				case "hoy":
					relativeDate = today;
					break;
				case "antier":
					relativeDate = today.minusDays(2L);
					break;
				case "ayer":
					relativeDate = today.minusDays(1L);
					break;
				case "manana":
					relativeDate = today.plusDays(1L);
					break;
				case "pasado manana":
					relativeDate = today.plusDays(2L);
					break;
				default:
					relativeDate = null;
			}

			// "esta noche" is the only relative day with an explicit time, 20:00; read after
			// 20:00, addCandidate moves it to tomorrow.
			addCandidate(zone, today, nowMillis, candidates, relativeDate, shortRelative.getValue().equals("esta noche"), shortRelative.getValue().equals("esta noche") ? LocalTime.of(20, 0) : null, shortRelative.getValue(), shortRelative.getRange().getFirst(), shortRelative.getRange().getLast() + 1);
		}

		it = relativeOffsetPattern.findAll(normalized, 0).iterator();
		while (it.hasNext()) {
			MatchResult offset = (MatchResult) it.next();
			Integer amountNumber = StringsKt.toIntOrNull(offset.getGroupValues().get(1));
			if (amountNumber != null) {
				int amount = amountNumber.intValue();
				String unit = offset.getGroupValues().get(2);
				LocalDate period;
				// A unit outside these checks leaves period null and the match is dropped. "en 3
				// semanas" gives today plus 21 days, with no time.
				if (StringsKt.startsWith(unit, "dia", false)) {
					period = today.plusDays((long) amount);
				} else if (StringsKt.startsWith(unit, "semana", false)) {
					period = today.plusWeeks((long) amount);
				} else if (StringsKt.startsWith(unit, "mes", false)) {
					period = today.plusMonths((long) amount);
				} else if (StringsKt.startsWith(unit, "hora", false)) {
					period = today;
				} else {
					period = null;
				}

				boolean isHour = StringsKt.startsWith(unit, "hora", false);
				// Hours are counted from now, not from 09:00. "en 2 horas" at 23:30 gives 01:30 on
				// the next day, marked as an explicit time.
				LocalTime hourTime = isHour ? zonedNow.toLocalTime().plusHours((long) amount) : null;
				if (isHour) {
					// the day the added hours land on, also past one day
					period = zonedNow.toLocalDateTime().plusHours((long) amount).toLocalDate();
				}

				addCandidate(zone, today, nowMillis, candidates, period, isHour, hourTime, offset.getValue(), offset.getRange().getFirst(), offset.getRange().getLast() + 1);
			}
		}

		it = periodPattern.findAll(normalized, 0).iterator();
		while (it.hasNext()) {
			MatchResult periodMatch = (MatchResult) it.next();
			LocalDate period;
			if (StringsKt.contains(periodMatch.getValue(), "fin de mes", false)) {
				period = today.with(TemporalAdjusters.lastDayOfMonth());
			} else if (StringsKt.contains(periodMatch.getValue(), "inicio de mes", false)) {
				period = today.withDayOfMonth(1);
				// Day 1 is before today except on the 1st itself: on 10 May this gives 1 June, on
				// 1 May it stays 1 May.
				if (period.isBefore(today)) {
					period = period.plusMonths(1L);
				}
			} else if (StringsKt.contains(periodMatch.getValue(), "fin de semana", false)) {
				// nextOrSame keeps today when today is Saturday.
				period = today.with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY));
			} else if (StringsKt.contains(periodMatch.getValue(), "proxima semana", false) || StringsKt.contains(periodMatch.getValue(), "semana que viene", false)) {
				// next is strictly after today, so said on a Monday this is the Monday a week
				// later.
				period = today.with(TemporalAdjusters.next(DayOfWeek.MONDAY));
			} else if (StringsKt.contains(periodMatch.getValue(), "proximo mes", false) || StringsKt.contains(periodMatch.getValue(), "mes que viene", false)) {
				period = today.plusMonths(1L).withDayOfMonth(1);
			} else if (StringsKt.contains(periodMatch.getValue(), "quincena", false)) {
				// Days 1 to 15 resolve to the 15th, later days to the month's last day, for
				// example the 30th in April.
				if (today.getDayOfMonth() <= 15) {
					period = today.withDayOfMonth(15);
				} else {
					period = today.with(TemporalAdjusters.lastDayOfMonth());
				}
			} else {
				period = null;
			}

			addCandidate(zone, today, nowMillis, candidates, period, false, null, periodMatch.getValue(), periodMatch.getRange().getFirst(), periodMatch.getRange().getLast() + 1);
		}

		it = weekdayPattern.findAll(normalized, 0).iterator();
		while (it.hasNext()) {
			MatchResult weekdayResult = (MatchResult) it.next();
			// Only the weekday group is used, and a prefix such as "proximo" changes nothing. next
			// is strictly after today, so "viernes" said on a Friday means the following Friday.
			DayOfWeek weekday = (DayOfWeek) ((Map) weekdaysByName).get(weekdayResult.getGroupValues().get(2));
			if (weekday != null) {
				addCandidate(zone, today, nowMillis, candidates, today.with(TemporalAdjusters.next(weekday)), false, null, weekdayResult.getValue(), weekdayResult.getRange().getFirst(), weekdayResult.getRange().getLast() + 1);
			}
		}

		// matches of "el N" followed by matches of "vence/pago ... N"
		kotlin.sequences.Sequence[] mentionSequences = {dayOfMonthPattern.findAll(normalized, 0), dueDayPattern.findAll(normalized, 0)};
		Iterator mentions = kotlin.sequences.SequencesKt.flatten((kotlin.sequences.Sequence) kotlin.sequences.SequencesKt.sequenceOf(mentionSequences)).iterator();
		while (mentions.hasNext()) {
			MatchResult mentionResult = (MatchResult) mentions.next();
			Integer dayNumber = StringsKt.toIntOrNull(mentionResult.getGroupValues().get(1));
			if (dayNumber == null) {
				continue;
			}

			int dayNumber_ = dayNumber.intValue();
			// Numbers outside 1 to 31 are skipped without a candidate.
			if (dayNumber_ >= 1 && dayNumber_ < 32) {
				String remainder_ = normalized.substring(mentionResult.getRange().getLast() + 1);
				// a month name right after the day was already handled as day + month
				Pattern explicitMonthPattern = Pattern.compile("^[\\s/,-]*(de\\s+)?(" + monthAlternation + ")\\b");
				if (explicitMonthPattern.matcher(remainder_).find()) continue;

				int maxDay = today.lengthOfMonth();
				// The day is clamped to the month length: "el 31" on 10 April gives 30 April.
				// isAfter is strict, so a day equal to today goes to next month.
				LocalDate currentMonthCandidate = today.withDayOfMonth(Math.min(dayNumber_, maxDay));
				if (currentMonthCandidate.isAfter(today)) {
					addCandidate(zone, today, nowMillis, candidates, currentMonthCandidate, false, (LocalTime) null, mentionResult.getValue(), mentionResult.getRange().getFirst(), mentionResult.getRange().getLast() + 1);
					continue;
				}

				LocalDate nextMonth_ = today.plusMonths(1L);
				int maxNextDay_ = nextMonth_.lengthOfMonth();
				String mentionText = mentionResult.getValue();
				// Clamped again for the next month: on 31 January, "el 30" misses January and
				// becomes 28 February (29 in a leap year).
				LocalDate nextMonthCandidate = nextMonth_.withDayOfMonth(Math.min(dayNumber_, maxNextDay_));
				addCandidate(zone, today, nowMillis, candidates, nextMonthCandidate, false, (LocalTime) null, mentionText, mentionResult.getRange().getFirst(), mentionResult.getRange().getLast() + 1);
			}
		}

		// Only one time is used for the whole text, taken from the first of these patterns that
		// yields a valid hour: noon or midnight, then hh:mm, then "a las N", then "N pm".
		MatchResult noonOrMidnight = noonMidnightPattern.find(normalized, 0);
		LocalTime time;
		findTime:
		{
			if (noonOrMidnight != null) {
				time = noonOrMidnight.getValue().equals("mediodia") ? LocalTime.of(12, 0) : LocalTime.of(0, 0);
			} else {
				MatchResult clock = clockTimePattern.find(normalized, 0);
				if (clock != null) {
					Integer clockHour = StringsKt.toIntOrNull(clock.getGroupValues().get(1));
					if (clockHour != null) {
						int clockMinute = 0;
						int hour = clockHour.intValue();
						Integer minuteRaw = StringsKt.toIntOrNull(clock.getGroupValues().get(2));
						if (minuteRaw != null) {
							clockMinute = minuteRaw.intValue();
						}

						int minute = clockMinute;
						// An out-of-range value such as "25:00" falls through to the next pattern.
						if (hour <= 23 && minute <= 59) {
							time = resolveTime(hour, minute, clock.getGroupValues().get(3));
							break findTime;
						}
					}
				}

				// This pattern needs "a la" or "a las" and also accepts day-part phrases such as
				// "de la tarde".
				MatchResult atHour = atHourPattern.find(normalized, 0);
				if (atHour != null) {
					Integer hourRaw = StringsKt.toIntOrNull(atHour.getGroupValues().get(1));
					if (hourRaw != null) {
						int hourValue = hourRaw.intValue();
						if (hourValue <= 23) {
							time = resolveTime(hourValue, 0, atHour.getGroupValues().get(2));
							break findTime;
						}
					}
				}

				MatchResult hourMeridiem = hourMeridiemPattern.find(normalized, 0);
				if (hourMeridiem != null) {
					Integer hourRaw = StringsKt.toIntOrNull(hourMeridiem.getGroupValues().get(1));
					if (hourRaw != null) {
						int hourValue = hourRaw.intValue();
						if (hourValue <= 23) {
							time = resolveTime(hourValue, 0, hourMeridiem.getGroupValues().get(2));
							break findTime;
						}
					}
				}

				time = null;
			}
		}

		// With a time but no date, today is used with an explicit time, so "a las 8" read at 10:00
		// becomes 08:00 tomorrow.
		if (candidates.isEmpty() && time != null) {
			addCandidate(zone, today, nowMillis, candidates, today, true, time, "", 0, 0);
		} else if (time != null) {
			// the time goes to the first candidate that has only a date
			Iterator candidatesIterator = candidates.iterator();
			// Counts past candidates that already carry a time; count ends as the index of the
			// first date-only candidate, or -1 if none exists, and then the time is not applied.
			int count = 0;

			while (true) {
				if (candidatesIterator.hasNext()) {
					DateCandidate candidate = (DateCandidate) candidatesIterator.next();
					if (candidate.dateOnly) {
						break;
					}
				} else {
					count = -1;
					break;
				}

				count++;
			}

			int dateCandidateIndex = count;
			if (dateCandidateIndex >= 0) {
				DateCandidate dateCandidate = (DateCandidate) candidates.get(dateCandidateIndex);
				// The candidate is stored at 09:00, so its calendar date is recovered in the same
				// zone before the new time is set.
				LocalDate candidateDate = Instant.ofEpochMilli(dateCandidate.epochMillis).atZone(zone).toLocalDate();
				long timedMillis = LocalDateTime.of(candidateDate, time).atZone(zone).toInstant().toEpochMilli();
				// "hoy a las 3" read at 16:00 gives 15:00 today, which is past, so 24 hours are
				// added.
				if (timedMillis < nowMillis) {
					timedMillis += 86400000L;
				}

				long finalTimedMillis = timedMillis;
				// The replacement is marked as timed and no longer date-only; any later date-only
				// candidates keep 09:00.
				candidates.set(dateCandidateIndex, new DateCandidate(finalTimedMillis, true, false, dateCandidate.text, dateCandidate.start, dateCandidate.end));
			}
		}

		HashSet seenCandidates = new HashSet();
		ArrayList deduplicatedCandidates = new ArrayList();
		Iterator deduplicatedCandidatesIterator = candidates.iterator();

		while (deduplicatedCandidatesIterator.hasNext()) {
			DateCandidate candidate = (DateCandidate) deduplicatedCandidatesIterator.next();
			// The key combines epochMillis and text, so the same moment from the same words is
			// kept once and the first occurrence stays in its place.
			if (seenCandidates.add(new Pair(Long.valueOf(candidate.epochMillis), candidate.text))) {
				deduplicatedCandidates.add(candidate);
			}
		}

		return (DateCandidate) CollectionsKt.firstOrNull(CollectionsKt.sortedWith(deduplicatedCandidates, new ComparatorFactory(2)));
	}

	/**
	 * A null day means the caller found no usable date, and the match is dropped. Without an
	 * explicit time, or with a null time, the candidate falls at 09:00.
	 */
	public static final void addCandidate(ZoneId zone, LocalDate referenceDate, long nowMillis, ArrayList candidates, LocalDate day, boolean explicitTime, LocalTime time, String text, int start, int end) {
		if (day == null) {
			return;
		}

		LocalDateTime dateTime = LocalDateTime.of(day, explicitTime && time != null ? time : LocalTime.of(9, 0));
		long epochMillis = dateTime.atZone(zone).toInstant().toEpochMilli();
		// a time already past today means tomorrow
		if (explicitTime && day.equals(referenceDate) && epochMillis < nowMillis) {
			epochMillis = dateTime.plusDays(1L).atZone(zone).toInstant().toEpochMilli();
		}

		candidates.add(new DateCandidate(epochMillis, explicitTime, !explicitTime, text, start, end));
	}

	/**
	 * Returns null when the parts cannot form a date; callers pass the result straight to
	 * addCandidate, which ignores null. Days below 1 become 1.
	 */
	public static LocalDate buildDate(LocalDate referenceDate, int day, int month, Integer year) {
		if (day < 1) {
			day = 1;
		}

		LocalDate date;
		if (year != null) {
			Object result;
			try {
				// With a year, the day is capped at 31 but not at the month length, so
				// "31/04/2025" makes LocalDate.of throw and the result is null. An explicit year
				// gets no rollover, so a past date stays past.
				result = LocalDate.of(year.intValue(), month, day > 31 ? 31 : day);
			} catch (Throwable e) {
				result = null;
			}
			date = (LocalDate) result;
		} else {
			Object result;
			try {
				// Without a year, the day is capped at the month length in the reference year: "31
				// de abril" becomes 30 April, and "29 de febrero" in a non-leap year becomes 28
				// February.
				int maxDay = LocalDate.of(referenceDate.getYear(), month, 1).lengthOfMonth();
				result = LocalDate.of(referenceDate.getYear(), month, Math.min(day, maxDay));
			} catch (Throwable e) {
				result = null;
			}
			LocalDate candidate = (LocalDate) result;
			if (candidate == null) {
				return null;
			}

			// without a year, a date already past is taken as next year's
			date = candidate.isBefore(referenceDate) ? candidate.plusYears(1L) : candidate;
		}

		return date;
	}

	/**
	 * Converts a 12-hour reading into a 24-hour LocalTime using the designator text when present.
	 * Examples: ("3", "pm") gives 15:00, ("12", "am") gives 00:00, ("8", "de la noche") gives
	 * 20:00, and a bare 5 gives 17:00 while a bare 7 stays 07:00.
	 */
	public static LocalTime resolveTime(int hour, int minute, String meridiem) {
		String designator = StringsKt.trim(meridiem).toString();
		if (!StringsKt.startsWith(designator, "pm", false) && !StringsKt.startsWith(designator, "p.m", false)) {
			if (!StringsKt.startsWith(designator, "am", false) && !StringsKt.startsWith(designator, "a.m", false)) {
				if (StringsKt.contains(designator, "tarde", false) || StringsKt.contains(designator, "noche", false)) {
					// "12 de la tarde" stays 12, "12 de la noche" is midnight, and afternoon or
					// night hours below 12 move into the evening.
					if (hour < 12) hour += 12;
					else if (hour == 12 && StringsKt.contains(designator, "noche", false)) hour = 0;
				} else if (StringsKt.contains(designator, "manana", false)) {
					// "12 de la manana" means the start of the day, 00:00.
					if (hour == 12) hour = 0;
				} else if (hour >= 1 && hour < 7) {
					// without a designator, 1 to 6 are taken as afternoon hours
					hour += 12;
				}
			} else if (hour == 12) {
				hour = 0;
			}
		} else if (hour < 12) {
			// Any pm hour below 12 gets 12 added; "12 pm" stays noon.
			hour += 12;
		}

		LocalTime resolved = LocalTime.of(kotlin.ranges.RangesKt.coerceIn(hour, 0, 23), kotlin.ranges.RangesKt.coerceIn(minute, 0, 59));
		return resolved;
	}

	static {
		// Both full names and short forms map to the same Month, including the "setiembre" and
		// "set" spellings for September.
		monthsByName = MapsKt.mapOf(new Pair[]{new Pair("enero", Month.JANUARY), new Pair("ene", Month.JANUARY), new Pair("febrero", Month.FEBRUARY), new Pair("feb", Month.FEBRUARY), new Pair("marzo", Month.MARCH), new Pair("mar", Month.MARCH), new Pair("abril", Month.APRIL), new Pair("abr", Month.APRIL), new Pair("mayo", Month.MAY), new Pair("may", Month.MAY), new Pair("junio", Month.JUNE), new Pair("jun", Month.JUNE), new Pair("julio", Month.JULY), new Pair("jul", Month.JULY), new Pair("agosto", Month.AUGUST), new Pair("ago", Month.AUGUST), new Pair("septiembre", Month.SEPTEMBER), new Pair("setiembre", Month.SEPTEMBER), new Pair("sep", Month.SEPTEMBER), new Pair("set", Month.SEPTEMBER), new Pair("octubre", Month.OCTOBER), new Pair("oct", Month.OCTOBER), new Pair("noviembre", Month.NOVEMBER), new Pair("nov", Month.NOVEMBER), new Pair("diciembre", Month.DECEMBER), new Pair("dic", Month.DECEMBER)});
		weekdaysByName = MapsKt.mapOf(new Pair[]{new Pair("lunes", DayOfWeek.MONDAY), new Pair("martes", DayOfWeek.TUESDAY), new Pair("miercoles", DayOfWeek.WEDNESDAY), new Pair("jueves", DayOfWeek.THURSDAY), new Pair("viernes", DayOfWeek.FRIDAY), new Pair("sabado", DayOfWeek.SATURDAY), new Pair("domingo", DayOfWeek.SUNDAY)});
		monthAlternation = CollectionsKt.joinToString(CollectionsKt.sortedWith(((Map) monthsByName).keySet(), new ComparatorFactory(3)), "|", "", "", -1, "...", null);
		String weekdayAlternation = CollectionsKt.joinToString(((Map) weekdaysByName).keySet(), "|", "", "", -1, "...", null);
		// Day and month may be separated by "/" or "-"; the year may have two to four digits.
		numericDatePattern = new Regex("\\b(\\d{1,2})[/-](\\d{1,2})(?:[/-](\\d{2,4}))?\\b");
		dayMonthPattern = new Regex("\\b(\\d{1,2})\\s+de\\s+(" + monthAlternation + ")\\b(?:\\s+de(?:l)?\\s+(\\d{4}))?");
		monthDayPattern = new Regex("\\b(" + monthAlternation + ")\\s+(\\d{1,2})\\b");
		weekdayPattern = new Regex("\\b(?:(este|proximo|proxima|el|la)\\s+)?(" + weekdayAlternation + ")\\b");
		relativeDayPattern = new Regex("\\b(pasado\\s+manana|manana|hoy|ayer|antier|esta\\s+noche)\\b");
		relativeOffsetPattern = new Regex("\\ben\\s+(\\d{1,2})\\s+(dia|dias|semana|semanas|mes|meses|hora|horas)\\b");
		periodPattern = new Regex("\\b(fin\\s+de\\s+mes|inicio\\s+de\\s+mes|fin\\s+de\\s+semana|proxima\\s+semana|semana\\s+que\\s+viene|proximo\\s+mes|mes\\s+que\\s+viene|quincena)\\b");
		dayOfMonthPattern = new Regex("\\bel\\s+(\\d{1,2})\\b");
		// Catches due-date phrasing such as "vence el 5" or "pagar 15"; its group 1 lines up with
		// dayOfMonthPattern so both share one loop in parse.
		// A number that goes on as an amount ("pago 20 dolares", "pago 15 mil", "pago 15.000") is no day.
		dueDayPattern = new Regex("\\b(?:vence|vence el|pago|paga|pagar|hasta)\\s+(?:el\\s+)?(\\d{1,2})\\b(?![.,]\\d|\\s*(?:\\$|(?:mil|k|mm|millon(?:es)?|dolar(?:es)?|pesos?|soles?|euros?|reales?|usd)\\b))");
		// The minutes and colon are required here, while the "a las" prefix and the am/pm group 3
		// are optional.
		clockTimePattern = new Regex("\\b(?:a\\s+las?\\s+)?(\\d{1,2}):(\\d{2})\\s*(am|pm|a\\.m\\.|p\\.m\\.)?");
		atHourPattern = new Regex("\\b(?:a\\s+las?\\s+)(\\d{1,2})\\s*(am|pm|a\\.m\\.|p\\.m\\.|de\\s+la\\s+manana|de\\s+la\\s+tarde|de\\s+la\\s+noche)?(?!\\w)");
		// A bare hour counts only with an am or pm marker, so plain numbers in the text are not
		// read as times.
		hourMeridiemPattern = new Regex("\\b(\\d{1,2})\\s*(am|pm|a\\.m\\.|p\\.m\\.)(?!\\w)");
		noonMidnightPattern = new Regex("\\b(mediodia|medianoche)\\b");
	}
}
