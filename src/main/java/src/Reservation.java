/*
 * Holds one pending book request: the requesting student and school, the book kind and index, the
 * lending school, and the date it was made. All fields are fixed at construction except the delete
 * mark, which starts false and can be set but never cleared.
 */
package src;

public class Reservation {
    //schoolName is the student's own school,
    //lentSchoolName is the school that lends the book
    private String schoolName;
    private String studentId;
    private String kind;
    private String index;
    private String lentSchoolName;
    private String time;
    private boolean isToDeleted;

    public Reservation(String schoolName, String studentId, String kind, String index, String lentSchoolName, String time) {
        this.schoolName = schoolName;
        this.studentId = studentId;
        this.kind = kind;
        this.index = index;
        this.lentSchoolName = lentSchoolName;
        this.time = time;
        isToDeleted = false;
    }

    public String getLentSchoolName() {
        return lentSchoolName;
    }

    public String getTime() {
        return time;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getKind() {
        return kind;
    }

    public String getIndex() {
        return index;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setToDeleted() {
        isToDeleted = true;
    }

    public boolean isToDeleted() {
        return isToDeleted;
    }

    @Override
    public String toString() {
        // Prints student-kind-index with no school, e.g. "22-B-0001".
        return studentId + "-" + kind + "-" + index;
    }

    public boolean isAcrossSchool() {
        //true when the book is lent by another school
        return !this.lentSchoolName.equals(this.schoolName);
    }
}
