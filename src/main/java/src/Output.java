/*
 * Formats every event line the simulation prints, with one System.out.println per method and the
 * time in square brackets at the start. The methods hold no state and only concatenate their
 * arguments, so the argument order fixes the text. The department argument names who acted, such
 * as the librarian or self-service machine strings that Operation passes.
 */
package src;

public class Output {

    /**
     * Example: time "2023-01-05", school "LIB", student "22", kind "B", index "0001", department
     * "self-service machine" prints "[2023-01-05] LIB-22 queried B-0001 from self-service
     * machine".
     */
    public void printQueryString(String time, String schoolName, String studentId, String kind, String index, String department) {
        System.out.println("[" + time + "] " + schoolName + "-" + studentId + " queried " + kind + "-" + index + " from " + department);
    }

    public void printMachineInformation(String time, String kind, String index) {
        System.out.println("[" + time + "] self-service machine provided information of " + kind + "-" + index);
    }

    /**
     * lentSchool is the owner prefix of the book, while schoolName and studentId name the
     * borrower; Operation passes the same school for both when lending locally.
     */
    public void printRefuseRequest(String time, String department, String lentSchool, String kind, String index, String schoolName, String studentId) {
        System.out.println("[" + time + "] " + department + " refused lending " + lentSchool + "-" + kind + "-" + index + " to " + schoolName + "-" + studentId);
    }

    public void printAcceptRequest(String time, String department, String lentSchool, String kind, String index, String schoolName, String studentId) {
        System.out.println("[" + time + "] " + department + " lent " + lentSchool + "-" + kind + "-" + index + " to " + schoolName + "-" + studentId);
    }

    /**
     * The argument order differs from printAcceptRequest: borrower first, then owner and book,
     * with department last.
     */
    public void printSuccessBorrow(String time, String schoolName, String studentId, String lentSchool, String kind, String index, String department) {
        System.out.println("[" + time + "] " + schoolName + "-" + studentId + " borrowed " + lentSchool + "-" + kind + "-" + index + " from " + department);
    }

    /**
     * Same argument order as printSuccessBorrow, with the verb "ordered".
     */
    public void printProposeOrder(String time, String schoolName, String studentId, String lentSchool, String kind, String index, String department) {
        System.out.println("[" + time + "] " + schoolName + "-" + studentId + " ordered " + lentSchool + "-" + kind + "-" + index + " from " + department);
    }

    /**
     * Has no department argument; the ordering librarian is fixed in the text.
     */
    public void printRecordOrder(String time, String schoolName, String studentId, String lentSchool, String kind, String index) {
        System.out.println("[" + time + "] ordering librarian recorded " + schoolName + "-" + studentId + "'s order of " + lentSchool + "-" + kind + "-" + index);
    }

    public void printGetPunished(String time, String schoolName, String studentId, String department) {
        System.out.println("[" + time + "] " + schoolName + "-" + studentId + " got punished by " + department);
    }

    /**
     * Always names the borrowing and returning librarian as the receiver, whatever department gave
     * the punishment.
     */
    public void printReceiveFine(String time, String schoolName, String studentId) {
        System.out.println("[" + time + "] borrowing and returning librarian received " + schoolName + "-" + studentId + "'s fine");
    }

    public void printSuccessReturn(String time, String schoolName, String studentId, String lentSchool, String kind, String index, String department) {
        System.out.println("[" + time + "] " + schoolName + "-" + studentId + " returned " + lentSchool + "-" + kind + "-" + index + " to " + department);
    }

    /**
     * Like printAcceptRequest, department comes before the book and the student comes last.
     */
    public void printCollect(String time, String department, String lentSchool, String kind, String index, String schoolName, String studentId) {
        System.out.println("[" + time + "] " + department + " collected " + lentSchool + "-" + kind + "-" + index + " from " + schoolName + "-" + studentId);
    }

    /**
     * The four "got ..." methods share one shape: owner-kind-index, the verb, the department, then
     * the school where it happened.
     */
    public void printGetRepaired(String time, String lentSchool, String kind, String index, String department, String schoolName) {
        System.out.println("[" + time + "] " + lentSchool + "-" + kind + "-" + index + " got repaired by " + department + " in " + schoolName);
    }

    public void printGetPurchased(String time, String lentSchool, String kind, String index, String department, String schoolName) {
        System.out.println("[" + time + "] " + lentSchool + "-" + kind + "-" + index + " got purchased by " + department + " in " + schoolName);
    }

    public void printGetReceived(String time, String lentSchool, String kind, String index, String department, String schoolName) {
        System.out.println("[" + time + "] " + lentSchool + "-" + kind + "-" + index + " got received by " + department + " in " + schoolName);
    }

    public void printGetTransported(String time, String lentSchool, String kind, String index, String department, String schoolName) {
        System.out.println("[" + time + "] " + lentSchool + "-" + kind + "-" + index + " got transported by " + department + " in " + schoolName);
    }

    /**
     * Takes only the time; doReset prints it once per reset, not once per library.
     */
    public void printArrangeBooks(String time) {
        System.out.println("[" + time + "] arranging librarian arranged all the books");
    }
}
