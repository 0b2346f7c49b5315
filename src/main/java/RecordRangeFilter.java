import javax.microedition.rms.RecordFilter;

final class RecordRangeFilter implements RecordFilter {
    private int minimum=-1, maximum=-1, type=-1;

    public RecordRangeFilter(int minimum, int maximum, int type) {
        this.minimum = minimum;
        this.maximum = maximum;
        this.type = type;
    }

    /**
     * Reads the record as comma-separated text: the first field is the day and, when a type is
     * set, the last field is the type. Text with no comma or an unparseable day rejects the
     * record.
     */
    public final boolean matches(byte[] rawRecord) {
        String record = new String(rawRecord);
        int startpos = 0, endpos = record.indexOf(",");
        String field;
        int day=0, tp=0;
        try {
            field = record.substring(startpos, endpos);
            day = Integer.parseInt(field);
        } catch(Exception e) {
            return false;
        }
        boolean min = false, max = false;
        // A bound of zero or less means no bound on that side.
        if(minimum <= 0 || day >= minimum) {
            min = true;
        }
        if(maximum <= 0 || day <= maximum) {
            max = true;
        }
        // A type of -1 accepts records of any type.
        if( this.type == -1 ) {
            return (min&&max);
        } else {
            endpos = record.lastIndexOf(',');
            field = record.substring(endpos+1);
            try {
                tp = Integer.parseInt(field);
            } catch(Exception e) {
                return false;
            }
            if( tp != this.type ) {
                // Reject records of different types
                return false;
            }
            return( min && max );
        }
    }
}
