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
import kotlin.collections.CollectionsKt;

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
	public static final c3.h_2 numericDatePattern;
	public static final c3.h_2 dayMonthPattern;
	public static final c3.h_2 monthDayPattern;
	public static final c3.h_2 weekdayPattern;
	public static final c3.h_2 relativeDayPattern;
	public static final c3.h_2 relativeOffsetPattern;
	public static final c3.h_2 periodPattern;
	public static final c3.h_2 dayOfMonthPattern;
	public static final c3.h_2 dueDayPattern;
	public static final c3.h_2 clockTimePattern;
	public static final c3.h_2 atHourPattern;
	public static final c3.h_2 hourMeridiemPattern;
	public static final c3.h_2 noonMidnightPattern;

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
		Iterator it = c3.h_2.c(numericDatePattern, normalized).iterator();
		while (it.hasNext()) {
			c3.e_2 matchResult = (c3.e_2) it.next();
			Integer day = c3.r_2.c((String) ((c3.d_2) matchResult.a()).get(1));
			if (day != null) {
				int d = day.intValue();
				Integer monthNumber = c3.r_2.c((String) ((c3.d_2) matchResult.a()).get(2));
				if (monthNumber != null) {
					int month = monthNumber.intValue();
					// Only coarse ranges are checked here; "31/02" passes and buildDate rejects or
					// clamps it.
					if (month >= 1 && month < 13 && d >= 1 && d < 32) {
						String yearRaw = (String) ((c3.d_2) matchResult.a()).get(3);
						Integer year = null;
						if (!c3.k_2.s(yearRaw)) {
							// two-digit years are taken as 20xx
							if (yearRaw.length() == 2) {
								Integer parsedYear = c3.r_2.c(yearRaw);
								int yearNumber = parsedYear != null ? parsedYear.intValue() : 0;
								yearNumber += 2000;
								year = Integer.valueOf(yearNumber);
							} else {
								year = c3.r_2.c(yearRaw);
							}
						}

						addCandidate(zone, today, nowMillis, candidates, buildDate(today, d, month, year), false, (LocalTime) null, matchResult.c(), matchResult.b().h, matchResult.b().i + 1);
					}
				}
			}
		}

		it = c3.h_2.c(dayMonthPattern, normalized).iterator();
		while (it.hasNext()) {
			c3.e_2 dayMonth = (c3.e_2) it.next();
			Integer day = c3.r_2.c((String) ((c3.d_2) dayMonth.a()).get(1));
			if (day != null) {
				int d = day.intValue();
				Month month = (Month) ((Map) monthsByName).get(((c3.d_2) dayMonth.a()).get(2));
				if (month != null) {
					// The year group is optional; with no year, buildDate moves a date already
					// past into next year, so "5 de marzo" read on 10 March becomes 5 March of the
					// following year.
					Integer year = c3.r_2.c((String) ((c3.d_2) dayMonth.a()).get(3));
					addCandidate(zone, today, nowMillis, candidates, buildDate(today, d, month.getValue(), year), false, (LocalTime) null, dayMonth.c(), dayMonth.b().h, dayMonth.b().i + 1);
				}
			}
		}

		it = c3.h_2.c(monthDayPattern, normalized).iterator();
		while (it.hasNext()) {
			c3.e_2 monthDayResult = (c3.e_2) it.next();
			Month month = (Month) ((Map) monthsByName).get(((c3.d_2) monthDayResult.a()).get(1));
			if (month == null) {
				continue;
			}

			Integer dayNumber = c3.r_2.c((String) ((c3.d_2) monthDayResult.a()).get(2));
			if (dayNumber == null) {
				continue;
			}

			int day = dayNumber.intValue();
			// monthDayPattern has no year group, so these dates always use the next-year rollover.
			if (day >= 1 && day < 32) {
				addCandidate(zone, today, nowMillis, candidates, buildDate(today, day, month.getValue(), (Integer) null), false, (LocalTime) null, monthDayResult.c(), monthDayResult.b().h, monthDayResult.b().i + 1);
			}
		}

		it = c3.h_2.c(relativeDayPattern, normalized).iterator();
		while (it.hasNext()) {
			c3.e_2 shortRelative = (c3.e_2) it.next();
			// Takes up to eight characters before the match, enough to see a preceding "de la ".
			String prefix = normalized.substring(Math.max(0, shortRelative.b().h - 8), shortRelative.b().h);
			if (shortRelative.c().equals("manana")) {
				// "de la manana" means "in the morning", not "tomorrow"
				Pattern morningPrefixPattern = Pattern.compile("de\\s+la\\s+$");
				if (morningPrefixPattern.matcher(prefix).find()) {
					continue;
				}
			}

			String shortRelativeText = shortRelative.c();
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
			addCandidate(zone, today, nowMillis, candidates, relativeDate, shortRelative.c().equals("esta noche"), shortRelative.c().equals("esta noche") ? LocalTime.of(20, 0) : null, shortRelative.c(), shortRelative.b().h, shortRelative.b().i + 1);
		}

		it = c3.h_2.c(relativeOffsetPattern, normalized).iterator();
		while (it.hasNext()) {
			c3.e_2 offset = (c3.e_2) it.next();
			Integer amountNumber = c3.r_2.c((String) ((c3.d_2) offset.a()).get(1));
			if (amountNumber != null) {
				int amount = amountNumber.intValue();
				String unit = (String) ((c3.d_2) offset.a()).get(2);
				LocalDate period;
				// A unit outside these checks leaves period null and the match is dropped. "en 3
				// semanas" gives today plus 21 days, with no time.
				if (c3.s_2.j(unit, "dia")) {
					period = today.plusDays((long) amount);
				} else if (c3.s_2.j(unit, "semana")) {
					period = today.plusWeeks((long) amount);
				} else if (c3.s_2.j(unit, "mes")) {
					period = today.plusMonths((long) amount);
				} else if (c3.s_2.j(unit, "hora")) {
					period = today;
				} else {
					period = null;
				}

				boolean isHour = c3.s_2.j(unit, "hora");
				// Hours are counted from now, not from 09:00. "en 2 horas" at 23:30 gives 01:30 on
				// the next day, marked as an explicit time.
				LocalTime hourTime = isHour ? zonedNow.toLocalTime().plusHours((long) amount) : null;
				if (isHour) {
					// the day the added hours land on, also past one day
					period = zonedNow.toLocalDateTime().plusHours((long) amount).toLocalDate();
				}

				addCandidate(zone, today, nowMillis, candidates, period, isHour, hourTime, offset.c(), offset.b().h, offset.b().i + 1);
			}
		}

		it = c3.h_2.c(periodPattern, normalized).iterator();
		while (it.hasNext()) {
			c3.e_2 periodMatch = (c3.e_2) it.next();
			LocalDate period;
			if (c3.k_2.k(periodMatch.c(), "fin de mes", false)) {
				period = today.with(TemporalAdjusters.lastDayOfMonth());
			} else if (c3.k_2.k(periodMatch.c(), "inicio de mes", false)) {
				period = today.withDayOfMonth(1);
				// Day 1 is before today except on the 1st itself: on 10 May this gives 1 June, on
				// 1 May it stays 1 May.
				if (period.isBefore(today)) {
					period = period.plusMonths(1L);
				}
			} else if (c3.k_2.k(periodMatch.c(), "fin de semana", false)) {
				// nextOrSame keeps today when today is Saturday.
				period = today.with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY));
			} else if (c3.k_2.k(periodMatch.c(), "proxima semana", false) || c3.k_2.k(periodMatch.c(), "semana que viene", false)) {
				// next is strictly after today, so said on a Monday this is the Monday a week
				// later.
				period = today.with(TemporalAdjusters.next(DayOfWeek.MONDAY));
			} else if (c3.k_2.k(periodMatch.c(), "proximo mes", false) || c3.k_2.k(periodMatch.c(), "mes que viene", false)) {
				period = today.plusMonths(1L).withDayOfMonth(1);
			} else if (c3.k_2.k(periodMatch.c(), "quincena", false)) {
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

			addCandidate(zone, today, nowMillis, candidates, period, false, null, periodMatch.c(), periodMatch.b().h, periodMatch.b().i + 1);
		}

		it = c3.h_2.c(weekdayPattern, normalized).iterator();
		while (it.hasNext()) {
			c3.e_2 weekdayResult = (c3.e_2) it.next();
			// Only the weekday group is used, and a prefix such as "proximo" changes nothing. next
			// is strictly after today, so "viernes" said on a Friday means the following Friday.
			DayOfWeek weekday = (DayOfWeek) ((Map) weekdaysByName).get(((c3.d_2) weekdayResult.a()).get(2));
			if (weekday != null) {
				addCandidate(zone, today, nowMillis, candidates, today.with(TemporalAdjusters.next(weekday)), false, null, weekdayResult.c(), weekdayResult.b().h, weekdayResult.b().i + 1);
			}
		}

		// matches of "el N" followed by matches of "vence/pago ... N"
		kotlin.sequences.Sequence[] mentionSequences = {c3.h_2.c(dayOfMonthPattern, normalized), c3.h_2.c(dueDayPattern, normalized)};
		Iterator mentions = kotlin.sequences.SequencesKt.flatten((kotlin.sequences.Sequence) kotlin.sequences.SequencesKt.sequenceOf(mentionSequences)).iterator();
		while (mentions.hasNext()) {
			c3.e_2 mentionResult = (c3.e_2) mentions.next();
			Integer dayNumber = c3.r_2.c((String) ((c3.d_2) mentionResult.a()).get(1));
			if (dayNumber == null) {
				continue;
			}

			int dayNumber_ = dayNumber.intValue();
			// Numbers outside 1 to 31 are skipped without a candidate.
			if (dayNumber_ >= 1 && dayNumber_ < 32) {
				String remainder_ = normalized.substring(mentionResult.b().i + 1);
				// a month name right after the day was already handled as day + month
				Pattern explicitMonthPattern = Pattern.compile("^[\\s/,-]*(de\\s+)?(" + monthAlternation + ")\\b");
				if (explicitMonthPattern.matcher(remainder_).find()) continue;

				int maxDay = today.lengthOfMonth();
				// The day is clamped to the month length: "el 31" on 10 April gives 30 April.
				// isAfter is strict, so a day equal to today goes to next month.
				LocalDate currentMonthCandidate = today.withDayOfMonth(Math.min(dayNumber_, maxDay));
				if (currentMonthCandidate.isAfter(today)) {
					addCandidate(zone, today, nowMillis, candidates, currentMonthCandidate, false, (LocalTime) null, mentionResult.c(), mentionResult.b().h, mentionResult.b().i + 1);
					continue;
				}

				LocalDate nextMonth_ = today.plusMonths(1L);
				int maxNextDay_ = nextMonth_.lengthOfMonth();
				String mentionText = mentionResult.c();
				// Clamped again for the next month: on 31 January, "el 30" misses January and
				// becomes 28 February (29 in a leap year).
				LocalDate nextMonthCandidate = nextMonth_.withDayOfMonth(Math.min(dayNumber_, maxNextDay_));
				addCandidate(zone, today, nowMillis, candidates, nextMonthCandidate, false, (LocalTime) null, mentionText, mentionResult.b().h, mentionResult.b().i + 1);
			}
		}

		// Only one time is used for the whole text, taken from the first of these patterns that
		// yields a valid hour: noon or midnight, then hh:mm, then "a las N", then "N pm".
		c3.e_2 noonOrMidnight = c3.h_2.b(noonMidnightPattern, normalized);
		LocalTime time;
		findTime:
		{
			if (noonOrMidnight != null) {
				time = noonOrMidnight.c().equals("mediodia") ? LocalTime.of(12, 0) : LocalTime.of(0, 0);
			} else {
				c3.e_2 clock = c3.h_2.b(clockTimePattern, normalized);
				if (clock != null) {
					Integer clockHour = c3.r_2.c((String) ((c3.d_2) clock.a()).get(1));
					if (clockHour != null) {
						int clockMinute = 0;
						int hour = clockHour.intValue();
						Integer minuteRaw = c3.r_2.c((String) ((c3.d_2) clock.a()).get(2));
						if (minuteRaw != null) {
							clockMinute = minuteRaw.intValue();
						}

						int minute = clockMinute;
						// An out-of-range value such as "25:00" falls through to the next pattern.
						if (hour <= 23 && minute <= 59) {
							time = resolveTime(hour, minute, (String) ((c3.d_2) clock.a()).get(3));
							break findTime;
						}
					}
				}

				// This pattern needs "a la" or "a las" and also accepts day-part phrases such as
				// "de la tarde".
				c3.e_2 atHour = c3.h_2.b(atHourPattern, normalized);
				if (atHour != null) {
					Integer hourRaw = c3.r_2.c((String) ((c3.d_2) atHour.a()).get(1));
					if (hourRaw != null) {
						int hourValue = hourRaw.intValue();
						if (hourValue <= 23) {
							time = resolveTime(hourValue, 0, (String) ((c3.d_2) atHour.a()).get(2));
							break findTime;
						}
					}
				}

				c3.e_2 hourMeridiem = c3.h_2.b(hourMeridiemPattern, normalized);
				if (hourMeridiem != null) {
					Integer hourRaw = c3.r_2.c((String) ((c3.d_2) hourMeridiem.a()).get(1));
					if (hourRaw != null) {
						int hourValue = hourRaw.intValue();
						if (hourValue <= 23) {
							time = resolveTime(hourValue, 0, (String) ((c3.d_2) hourMeridiem.a()).get(2));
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
			if (seenCandidates.add(new H2.c_2(Long.valueOf(candidate.epochMillis), candidate.text))) {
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
		String designator = c3.k_2.J(meridiem).toString();
		if (!c3.s_2.j(designator, "pm") && !c3.s_2.j(designator, "p.m")) {
			if (!c3.s_2.j(designator, "am") && !c3.s_2.j(designator, "a.m")) {
				if (c3.k_2.k(designator, "tarde", false) || c3.k_2.k(designator, "noche", false)) {
					// "12 de la tarde" stays 12, "12 de la noche" is midnight, and afternoon or
					// night hours below 12 move into the evening.
					if (hour < 12) hour += 12;
					else if (hour == 12 && c3.k_2.k(designator, "noche", false)) hour = 0;
				} else if (c3.k_2.k(designator, "manana", false)) {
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
		monthsByName = I2.w_2.b(new H2.c_2[]{new H2.c_2("enero", Month.JANUARY), new H2.c_2("ene", Month.JANUARY), new H2.c_2("febrero", Month.FEBRUARY), new H2.c_2("feb", Month.FEBRUARY), new H2.c_2("marzo", Month.MARCH), new H2.c_2("mar", Month.MARCH), new H2.c_2("abril", Month.APRIL), new H2.c_2("abr", Month.APRIL), new H2.c_2("mayo", Month.MAY), new H2.c_2("may", Month.MAY), new H2.c_2("junio", Month.JUNE), new H2.c_2("jun", Month.JUNE), new H2.c_2("julio", Month.JULY), new H2.c_2("jul", Month.JULY), new H2.c_2("agosto", Month.AUGUST), new H2.c_2("ago", Month.AUGUST), new H2.c_2("septiembre", Month.SEPTEMBER), new H2.c_2("setiembre", Month.SEPTEMBER), new H2.c_2("sep", Month.SEPTEMBER), new H2.c_2("set", Month.SEPTEMBER), new H2.c_2("octubre", Month.OCTOBER), new H2.c_2("oct", Month.OCTOBER), new H2.c_2("noviembre", Month.NOVEMBER), new H2.c_2("nov", Month.NOVEMBER), new H2.c_2("diciembre", Month.DECEMBER), new H2.c_2("dic", Month.DECEMBER)});
		weekdaysByName = I2.w_2.b(new H2.c_2[]{new H2.c_2("lunes", DayOfWeek.MONDAY), new H2.c_2("martes", DayOfWeek.TUESDAY), new H2.c_2("miercoles", DayOfWeek.WEDNESDAY), new H2.c_2("jueves", DayOfWeek.THURSDAY), new H2.c_2("viernes", DayOfWeek.FRIDAY), new H2.c_2("sabado", DayOfWeek.SATURDAY), new H2.c_2("domingo", DayOfWeek.SUNDAY)});
		monthAlternation = CollectionsKt.joinToString(CollectionsKt.sortedWith(((Map) monthsByName).keySet(), new ComparatorFactory(3)), "|", "", "", -1, "...", null);
		String weekdayAlternation = CollectionsKt.joinToString(((Map) weekdaysByName).keySet(), "|", "", "", -1, "...", null);
		// Day and month may be separated by "/" or "-"; the year may have two to four digits.
		numericDatePattern = new c3.h_2("\\b(\\d{1,2})[/-](\\d{1,2})(?:[/-](\\d{2,4}))?\\b");
		dayMonthPattern = new c3.h_2("\\b(\\d{1,2})\\s+de\\s+(" + monthAlternation + ")\\b(?:\\s+de(?:l)?\\s+(\\d{4}))?");
		monthDayPattern = new c3.h_2("\\b(" + monthAlternation + ")\\s+(\\d{1,2})\\b");
		weekdayPattern = new c3.h_2("\\b(?:(este|proximo|proxima|el|la)\\s+)?(" + weekdayAlternation + ")\\b");
		relativeDayPattern = new c3.h_2("\\b(pasado\\s+manana|manana|hoy|ayer|antier|esta\\s+noche)\\b");
		relativeOffsetPattern = new c3.h_2("\\ben\\s+(\\d{1,2})\\s+(dia|dias|semana|semanas|mes|meses|hora|horas)\\b");
		periodPattern = new c3.h_2("\\b(fin\\s+de\\s+mes|inicio\\s+de\\s+mes|fin\\s+de\\s+semana|proxima\\s+semana|semana\\s+que\\s+viene|proximo\\s+mes|mes\\s+que\\s+viene|quincena)\\b");
		dayOfMonthPattern = new c3.h_2("\\bel\\s+(\\d{1,2})\\b");
		// Catches due-date phrasing such as "vence el 5" or "pagar 15"; its group 1 lines up with
		// dayOfMonthPattern so both share one loop in parse.
		// A number that goes on as an amount ("pago 20 dolares", "pago 15 mil", "pago 15.000") is no day.
		dueDayPattern = new c3.h_2("\\b(?:vence|vence el|pago|paga|pagar|hasta)\\s+(?:el\\s+)?(\\d{1,2})\\b(?![.,]\\d|\\s*(?:\\$|(?:mil|k|mm|millon(?:es)?|dolar(?:es)?|pesos?|soles?|euros?|reales?|usd)\\b))");
		// The minutes and colon are required here, while the "a las" prefix and the am/pm group 3
		// are optional.
		clockTimePattern = new c3.h_2("\\b(?:a\\s+las?\\s+)?(\\d{1,2}):(\\d{2})\\s*(am|pm|a\\.m\\.|p\\.m\\.)?");
		atHourPattern = new c3.h_2("\\b(?:a\\s+las?\\s+)(\\d{1,2})\\s*(am|pm|a\\.m\\.|p\\.m\\.|de\\s+la\\s+manana|de\\s+la\\s+tarde|de\\s+la\\s+noche)?(?!\\w)");
		// A bare hour counts only with an am or pm marker, so plain numbers in the text are not
		// read as times.
		hourMeridiemPattern = new c3.h_2("\\b(\\d{1,2})\\s*(am|pm|a\\.m\\.|p\\.m\\.)(?!\\w)");
		noonMidnightPattern = new c3.h_2("\\b(mediodia|medianoche)\\b");
	}
}
