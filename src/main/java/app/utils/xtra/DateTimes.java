package app.utils.xtra;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimes {

    /**
     * Formats the time in millis with the pattern, e.g. "yyMMddHHmm" gives 2612172244.
     */
    public String getStrDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
