/*
 * Runs a day-by-day simulation of all libraries over one non-leap year, starting at month 1, day
 * 1. It reads the library count, each library line with its book lines through Parser, then the
 * request count and each request. Before each request it runs the previous request's end-of-day
 * steps if the date changed. It then walks the calendar forward one day at a time to the request's
 * date, running a reset every third day and the arrival steps on the day after the previous
 * request. The last request's end-of-day steps run after the loop.
 */
package src;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

public class MainClass {
    public static void main(String[] args) {
        // Days per month, indexed from 1; index 0 is unused. When day reaches dates[month] the
        // walk rolls over, so month 1 day 31 goes to month 2 day 1.
        int[] dates = new int[]{0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int month = 1;
        int day = 1;
        int count = 0;
        Operation lastOperation = null;
        HashMap<String, Library> libraryMap = new HashMap<>();
        ArrayList<Library> libraries = new ArrayList<>();
        Scanner input = new Scanner(System.in);
        Parser parser = new Parser(libraryMap, libraries);
        int t = input.nextInt();
        input.nextLine();
        for (int i = 1; i <= t; i++) {
            String libraryString = input.nextLine();
            HashMap<String, Student> studentMap = new HashMap<>();
            Library library = new Library(studentMap, parser.getLibraryName(libraryString));
            libraryMap.put(parser.getLibraryName(libraryString), library);
            libraries.add(library);
            int n = parser.getLibraryNumber(libraryString);
            for (int j = 1; j <= n; j++) {
                String bookString = input.nextLine();
                parser.getBook(bookString, library);
            }
        }
        int m = input.nextInt();
        input.nextLine();
        // A reset runs on the first day. The counter below then triggers one every third simulated
        // day, so resets fall on day 1, day 4, day 7 and so on.
        Operation opp = new Operation("2023", "01", "01", libraryMap, libraries);
        opp.doReset();
        for (int i = 1; i <= m; i++) {
            String requestString = input.nextLine();
            Operation op = parser.getOperation(requestString);
            Library library = parser.getLibrary(requestString);
            if (!library.hasStudent(op.getStudentId())) {
                library.addStudent(op.getStudentId());
            }
            if (lastOperation != null) {
                if (!lastOperation.getTime().equals(op.getTime())) {
                    lastOperation.certainReservationsBeforeClose();
                    lastOperation.printGetReturnedBooks();
                    lastOperation.printTransportToOtherSchool();
                }
            }
            while (month < op.getMonth() || (month == op.getMonth() && day < op.getDay())) {
                if (day < dates[month]) {
                    day++;
                } else {
                    day = 1;
                    month++;
                }
                count++;
                opp = new Operation("2023", month < 10 ? "0" + month : month + "",
                        day < 10 ? "0" + day : day + "",
                        libraryMap, libraries);
                // Because this is an else-if, a reset day skips the arrival steps even when it is
                // the day after the last request.
                if (count == 3) {
                    opp.doReset();
                    count = 0;
                } else if (lastOperation != null &&
                        lastOperation.getNextDay().equals("2023-"
                                + (month < 10 ? "0" + month : (month + "")) + "-"
                                + (day < 10 ? "0" + day : day + ""))) {
                    //从其他学校归还书
                    opp.moveReturnedBookToPurchasingDepartment();
                    //图书馆从其他学校获取
                    opp.callReservationsFromOther();
                }
            }
            op.getExecuted();
            lastOperation = op;
        }
        lastOperation.certainReservationsBeforeClose();
        lastOperation.printGetReturnedBooks();
        lastOperation.printTransportToOtherSchool();

    }
}
