/*
 * Holds one field definition of a TR record, made of a name, a byte size and a type text, which
 * TrSpecLoader fills from spec items such as "code:6:string".
 */
package app.chart.tr;

public class TrField {
    static final int KIND_NONE = 0;
    static final int KIND_SHORT = 1;
    static final int KIND_INT = 2;
    static final int KIND_LONG = 3;

    String name;
    int size;
    String dataType;


    public TrField() {
        super();
    }

    public TrField(String name, int size, String dataType) {
        super();
        this.name = name;
        this.size = size;
        this.dataType = dataType;
    }
}
