/*
 * Turns input lines into model calls with three regex patterns: book inventory lines, dated
 * request lines and library header lines. Every method uses matches(), so the whole line must fit
 * the pattern. A line that does not match gives null, 0 or no change rather than an exception.
 * Request lines become Operation objects that share the parser's map and list.
 */
package src;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Parser {
    /**
     * Book line: kind A to C, dash, index digits, space, a count, space, one capital letter; e.g.
     * "B-0001 2 Y" gives kind B, index 0001, number 2, flag Y.
     */
    private final String bookString = "([A-C]{1})\\-(\\d+) (\\d+) ([A-Z]{1})";
    private final Pattern bookPattern = Pattern.compile(bookString);
    /**
     * Request line: bracketed yyyy-mm-dd date, school token without spaces, dash, numeric student
     * id, lowercase behavior, kind-index; "[2023-01-05] LIB-22 borrowed B-0001" gives school LIB,
     * student 22, behavior borrowed.
     */
    private final String requireString = "\\[(\\d{4})\\-(\\d{2})\\-(\\d{2})\\] ([^\\s]+)\\-(\\d+) ([a-z]+) ([A-C]{1})\\-(\\d+)";
    private final Pattern requirePattern = Pattern.compile(requireString);
    private final String libraryString = "([^\\s]+) (\\d+)";
    private final Pattern libraryPattern = Pattern.compile(libraryString);
    private HashMap<String, Library> libraryMap;
    private ArrayList<Library> libraries;

    public Parser(HashMap<String, Library> libraryMap, ArrayList<Library> libraries) {
        this.libraryMap = libraryMap;
        this.libraries = libraries;
    }

    public void getBook(String input, Library library) {
        Matcher matcher = bookPattern.matcher(input);
        String kind;
        String index;
        Integer number;
        String borrowable;
        if (matcher.matches()) {
            kind = matcher.group(1);
            index = matcher.group(2);
            // The index stays text, keeping leading zeros such as 0001; only the count is parsed.
            number = new Integer(matcher.group(3));
            borrowable = matcher.group(4);
            library.addBook(kind, index, number, borrowable);
        }
    }

    public Operation getOperation(String input) {
        Matcher matcher = requirePattern.matcher(input);
        String year;
        String month;
        String day;
        String studentId;
        String kind;
        String index;
        String schoolName;
        String behavior;
        if (matcher.matches()) {
            year = matcher.group(1);
            month = matcher.group(2);
            day = matcher.group(3);
            schoolName = matcher.group(4);
            studentId = matcher.group(5);
            behavior = matcher.group(6);
            kind = matcher.group(7);
            index = matcher.group(8);
            return new Operation(year, month, day, studentId, behavior, kind, index, schoolName, libraryMap, libraries);
        }
        return null;
    }

    public String getLibraryName(String input) {
        Matcher matcher = libraryPattern.matcher(input);
        if (matcher.matches()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * Returns 0 when the line is not a library header.
     */
    public int getLibraryNumber(String input) {
        Matcher matcher = libraryPattern.matcher(input);
        if (matcher.matches()) {
            return new Integer(matcher.group(2));
        }
        return 0;
    }

    /**
     * Maps a request line's school to its Library; an unknown school name also gives null from the
     * map.
     */
    public Library getLibrary(String input) {
        Matcher matcher = requirePattern.matcher(input);
        String libraryName;
        if (matcher.matches()) {
            libraryName = matcher.group(4);
            return libraryMap.get(libraryName);
        }
        return null;
    }
}
