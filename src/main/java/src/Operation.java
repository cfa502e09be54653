/*
 * Represents one dated student request at a school, or a bare date used for day-boundary work, and
 * applies it to the shared Library objects. Parser builds request operations with the full
 * constructor, and getExecuted then dispatches on the behavior word to borrow, smear, lose or
 * return handling. Each handler looks up the school's Library in libraryMap and the Student held
 * there, moves the book, and prints event lines through Output. Date-only operations come from the
 * short constructor and drive the passes that walk the libraries list in order, such as doReset
 * and the transport and returned-book printing loops.
 */
package src;

import java.util.ArrayList;
import java.util.HashMap;

public class Operation {
    /**
     * Date parts are kept as the matched text: getTime joins them and getMonth/getDay parse month
     * and day, so they must be numeric strings such as "03".
     */
    private String year;
    private String month;
    private String day;
    private String studentId;
    /**
     * getExecuted switches on this value, so only operations built with the full constructor may
     * be executed.
     */
    private String behavior;
    private String index;
    private String kind;
    private String schoolName;
    /**
     * The map and list are the caller's own objects, assigned by reference, so changes made
     * through one operation are seen by every other operation.
     */
    private HashMap<String, Library> libraryMap;
    private ArrayList<Library> libraries;
    /**
     * Output has no fields, so each operation's own instance prints to the same System.out stream.
     */
    private Output output = new Output();

    public Operation(String year, String month, String day,
                     String studentId, String behavior, String kind, String index, String schoolName,
                     HashMap<String, Library> libraryMap, ArrayList<Library> libraries) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.studentId = studentId;
        this.behavior = behavior;
        this.kind = kind;
        this.index = index;
        this.schoolName = schoolName;
        this.libraryMap = libraryMap;
        this.libraries = libraries;
    }

    /**
     * Date-only form: student, behavior, kind, index and school stay null, so only the date
     * methods and the loops over all libraries may be used.
     */
    public Operation(String year, String month, String day,
                     HashMap<String, Library> libraryMap, ArrayList<Library> libraries) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.libraryMap = libraryMap;
        this.libraries = libraries;
    }

    public String getStudentId() {
        return studentId;
    }

    /**
     * Gives the time text that Output wraps in brackets, e.g. "2023", "01", "05" becomes
     * "2023-01-05"; any zero padding comes from the input strings.
     */
    public String getTime() {
        return year + "-" + month + "-" + day;
    }

    /**
     * An unrecognised behavior word prints a notice and changes no state.
     */
    public void getExecuted() {
        switch (this.behavior) {
            case "borrowed":
                this.doBorrowed();
                break;
            case "smeared":
                this.doSmeared();
                break;
            case "lost":
                this.doLost();
                break;
            case "returned":
                this.doReturned();
                break;
            default:
                System.out.println("unKnown behavior");
                break;
        }
    }

    /**
     * Prints the query and machine-information lines for every attempt, then branches on whether
     * this school's library holds a copy. For B and C the student check decides: success moves a
     * copy to the student and prints lent and borrowed lines from the librarian for B or the
     * machine for C; refusal prints a refusal and parks the copy with that same desk. With no copy
     * in stock, a B or C request becomes a reservation stamped with today's date.
     */
    public void doBorrowed() {
        Library library = libraryMap.get(this.schoolName);
        output.printQueryString(getTime(), schoolName, studentId, kind, index, "self-service machine");
        output.printMachineInformation(getTime(), kind, index);
        Student student = library.getStudent(this.studentId);
        if (library.containBook(this.kind, this.index)) {
            if (this.kind.equals("A")) {
                // Kind A stops here after the query output, even when a copy is present.
                return;
            }
            if (student.canBorrowBook(this.kind, this.index)) {
                library.borrowedBook(this.kind, this.index);
                // The new Book records this school as its origin, with the borrowable flag read
                // from the library.
                student.addBook(this.kind, this.index, library.getBorrowable(kind, index), this.schoolName);
                if (kind.equals("B")) {
                    output.printAcceptRequest(getTime(), "borrowing and returning librarian", schoolName, kind, index, schoolName, studentId);
                    output.printSuccessBorrow(getTime(), schoolName, studentId, schoolName, kind, index, "borrowing and returning librarian");
                    // Only the B success path calls deleteReservationB for this student.
                    library.deleteReservationB(studentId);
                } else {
                    output.printAcceptRequest(getTime(), "self-service machine", schoolName, kind, index, schoolName, studentId);
                    output.printSuccessBorrow(getTime(), schoolName, studentId, schoolName, kind, index, "self-service machine");
                }
            } else {
                if (kind.equals("B")) {
                    output.printRefuseRequest(getTime(), "borrowing and returning librarian", schoolName, kind, index, schoolName, studentId);
                    library.moveBookToLibrarian(kind, index);
                } else {
                    output.printRefuseRequest(getTime(), "self-service machine", schoolName, kind, index, schoolName, studentId);
                    library.moveBookToMachine(kind, index);
                }
            }
        } else if (!this.kind.equals("A")) {
            // An out-of-stock A request is dropped without further output.
            library.addReservationsBeforeClose(kind, index, studentId, getTime());
        }
    }

    /**
     * Scans the other schools in HashMap key order, which is unspecified, and takes the first that
     * holds the book and allows lending it out. On a hit it stores a Reservation in this school's
     * library, with this school as requester and the lender as lentSchoolName, marks the copy
     * borrowed in the lender, and returns true; with no lender it returns false and changes
     * nothing.
     */
    public boolean borrowFromOther() {
        for (String name : libraryMap.keySet()) {
            if (name.equals(this.schoolName)) {
                continue;
            }
            Library other = libraryMap.get(name);
            if (other.containBook(kind, index) && other.canBorrowedByOther(kind, index)) {
                Reservation reservation = new Reservation(schoolName, studentId, kind, index, other.getName(), getTime());
                this.libraryMap.get(this.schoolName).addOtherSchoolReservation(reservation);
                other.borrowedBook(kind, index);
                return true;
            }
        }
        return false;
    }

    /**
     * Calls getSmeared on the student's held copy and prints nothing; doReturned later checks
     * isSmeared on that same Book object.
     */
    public void doSmeared() {
        Library library = libraryMap.get(this.schoolName);
        Student student = library.getStudent(this.studentId);
        student.smearBook(kind, index);
    }

    /**
     * Fines the student at once and drops the book from the student; no library is handed the
     * copy.
     */
    public void doLost() {
        Library library = libraryMap.get(this.schoolName);
        output.printGetPunished(getTime(), schoolName, studentId, "borrowing and returning librarian");
        output.printReceiveFine(getTime(), schoolName, studentId);
        Student student = library.getStudent(studentId);
        student.removeBook(this.kind, this.index);
    }

    /**
     * Removes the book from the student, then routes it by two checks: whether it is smeared, and
     * whether its origin is this school. Smeared books are fined, printed as returned through the
     * librarian for B or the machine for C, repaired, then sent to logistics at home or to the
     * owning library. Clean books go back to the home librarian for B or machine for C, or to the
     * owning library the same way.
     */
    public void doReturned() {
        Library library = libraryMap.get(this.schoolName);
        Student student = library.getStudent(studentId);
        // The Book carries the origin school set when it was borrowed, so a copy that came from
        // elsewhere is handed back to its owner below.
        Book book = student.removeBook(this.kind, this.index);
        if (book.isSmeared()) {
            output.printGetPunished(getTime(), schoolName, studentId, "borrowing and returning librarian");
            output.printReceiveFine(getTime(), schoolName, studentId);
            if (this.kind.equals("B")) {
                output.printSuccessReturn(getTime(), schoolName, studentId, book.getOriginalSchoolName(), kind, index, "borrowing and returning librarian");
                output.printCollect(getTime(), "borrowing and returning librarian", book.getOriginalSchoolName(), kind, index, schoolName, studentId);
            } else {
                output.printSuccessReturn(getTime(), schoolName, studentId, book.getOriginalSchoolName(), kind, index, "self-service machine");
                output.printCollect(getTime(), "self-service machine", book.getOriginalSchoolName(), kind, index, schoolName, studentId);
            }
            // The repair line names the owning school first and this school as the place of
            // repair.
            output.printGetRepaired(getTime(), book.getOriginalSchoolName(), kind, index, "logistics division", schoolName);
            if (book.getOriginalSchoolName().equals(schoolName)) {
                library.addBookToLogistic(kind, index);
            } else {
                Library other = libraryMap.get(book.getOriginalSchoolName());
                // Records the school the book came back through before handing it to the owner.
                book.setPayBackSchoolName(schoolName);
                other.getReturnedFromOther(book);
            }
        } else {
            if (this.kind.equals("B")) {
                output.printSuccessReturn(getTime(), schoolName, studentId, book.getOriginalSchoolName(), kind, index, "borrowing and returning librarian");
                output.printCollect(getTime(), "borrowing and returning librarian", book.getOriginalSchoolName(), kind, index, schoolName, studentId);
                if (book.getOriginalSchoolName().equals(schoolName)) {
                    library.addBookToLibrarian(kind, index);
                } else {
                    Library other = libraryMap.get(book.getOriginalSchoolName());
                    book.setPayBackSchoolName(schoolName);
                    other.getReturnedFromOther(book);
                }
            } else {
                output.printSuccessReturn(getTime(), schoolName, studentId, book.getOriginalSchoolName(), kind, index, "self-service machine");
                output.printCollect(getTime(), "self-service machine", book.getOriginalSchoolName(), kind, index, schoolName, studentId);
                if (book.getOriginalSchoolName().equals(schoolName)) {
                    library.addBookToMachine(kind, index);
                } else {
                    Library other = libraryMap.get(book.getOriginalSchoolName());
                    book.setPayBackSchoolName(schoolName);
                    other.getReturnedFromOther(book);
                }
            }
        }
    }

    /**
     * Runs a fixed sequence of steps, each over every library before the next begins:
     * moveReturnedBookToPurchasingDepartment, the two cross-school phases, buyBooks, resetBooks, a
     * single arrange line, then callReservations. Each library therefore sees the results of every
     * other library's earlier steps.
     */
    public void doReset() {
        this.moveReturnedBookToPurchasingDepartment();
        this.callReservationsFromOther();
        for (int i = 0; i < libraries.size(); i++) {
            Library library = libraries.get(i);
            library.buyBooks(getTime());
        }
        for (int i = 0; i < libraries.size(); i++) {
            Library library = libraries.get(i);
            library.resetBooks();
        }
        output.printArrangeBooks(getTime());
        for (int i = 0; i < libraries.size(); i++) {
            Library library = libraries.get(i);
            library.callReservations(getTime());
        }
    }

    /**
     * Parses the month text, e.g. "03" gives 3; non-numeric text throws NumberFormatException.
     */
    public int getMonth() {
        return new Integer(month);
    }

    public int getDay() {
        return new Integer(day);
    }

    /**
     * Every library runs getBooksFromOther before any runs callReservationsFromOther, so the
     * second phase sees all results of the first.
     */
    public void callReservationsFromOther() {
        for (int i = 0; i < libraries.size(); i++) {
            Library library = libraries.get(i);
            library.getBooksFromOther(output, getTime());
        }
        for (int i = 0; i < libraries.size(); i++) {
            Library library = libraries.get(i);
            library.callReservationsFromOther(output, getTime());
        }
    }

    public void printTransportToOtherSchool() {
        for (int i = 0; i < libraries.size(); i++) {
            Library library = libraries.get(i);
            library.printTransportToOtherSchool(getTime());
        }
    }

    public void printGetReturnedBooks() {
        for (int i = 0; i < libraries.size(); i++) {
            Library library = libraries.get(i);
            library.printGetReturnedBooks(getTime());
        }
    }

    /**
     * Passes the shared map and list so each library, in list order, can look at the others while
     * settling its reservations.
     */
    public void certainReservationsBeforeClose() {
        for (int i = 0; i < libraries.size(); i++) {
            Library library = libraries.get(i);
            library.certainReservations(libraryMap, libraries, getTime());
        }
    }

    public void moveReturnedBookToPurchasingDepartment() {
        for (int i = 0; i < libraries.size(); i++) {
            Library library = libraries.get(i);
            library.moveReturnedBookToPurchasingDepartment(getTime());
        }
    }

    /**
     * Uses a fixed non-leap table of days per month, indexed by month number with slot 0 unused,
     * and returns "no" on December 31 as an end marker. Example: 01-31 is not below 31, so day
     * becomes 1 and month 2, giving "2023-02-01"; 02-28 gives "2023-03-01". The year is written as
     * 2023 and month and day are padded to two digits.
     */
    public String getNextDay() {
        int[] dates = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int month = getMonth();
        int day = getDay();
        if (month == 12 && day == 31) {
            return "no";
        }
        if (day < dates[month]) {
            day++;
        } else {
            day = 1;
            month++;
        }
        return "2023-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
    }
}
