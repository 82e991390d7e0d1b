package utils.serialization;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public interface LocalDateSerializationUtils {

    /**
     * The format that DATE order fields are read and written in.
     */
    DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
}
