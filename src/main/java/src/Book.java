/*
 * Holds one book copy: its kind, index, borrowable flag and the school it came from. The smeared
 * flag starts false and only getSmeared sets it. The pay-back school stays null until
 * setPayBackSchoolName is called.
 */
package src;

public class Book {
    private String kind;
    private String index;
    private boolean isSmeared;
    /**
     * Kept as a string rather than a boolean, because Library compares it with "Y" and passes it
     * back to addBook when the copy is reshelved.
     */
    private String isBorrowable;
    private String originalSchoolName;
    private String payBackSchoolName;

    public Book(String kind, String index, String isBorrowable, String schoolName) {
        this.kind = kind;
        this.index = index;
        this.isBorrowable = isBorrowable;
        this.originalSchoolName = schoolName;
        this.isSmeared = false;
    }

    public String getIndex() {
        return this.index;
    }

    public String getKind() {
        return this.kind;
    }

    public void getSmeared() {
        this.isSmeared = true;
    }

    public boolean isSmeared() {
        return this.isSmeared;
    }

    public String getIsBorrowable() {
        return this.isBorrowable;
    }

    public String getOriginalSchoolName() {
        return this.originalSchoolName;
    }

    public void setPayBackSchoolName(String schoolName) {
        this.payBackSchoolName = schoolName;
    }

    public String getPayBackSchoolName() {
        return this.payBackSchoolName;
    }
}
