/*
 * Tracks the books one student holds: at most one B book, and C books keyed by index, so each
 * index is held at most once. Borrow and reserve checks apply the same rule, and removal returns
 * the held Book so the caller can inspect its smear flag and origin.
 */
package src;

import java.util.HashMap;

public class Student {
    private Book bookB = null;
    private HashMap<String, Book> bookCMap = new HashMap<>();

    /**
     * Any kind other than B goes to the C map, and a new B replaces the held one, so callers check
     * canBorrowBook first, as Operation does.
     */
    public void addBook(String kind, String index, String isBorrowable, String schoolName) {
        if (kind.equals("B")) {
            bookB = new Book(kind, index, isBorrowable, schoolName);
        } else {
            bookCMap.put(index, new Book(kind, index, isBorrowable, schoolName));
        }
    }

    public boolean canBorrowBook(String kind, String index) {
        if (kind.equals("B")) {
            return bookB == null;
        }
        return !bookCMap.containsKey(index);
    }

    public boolean canReserveBook(String kind, String index) {
        if (kind.equals("B")) {
            return bookB == null;
        }
        return !bookCMap.containsKey(index);
    }

    /**
     * Returns null when nothing matching is held; the slot is cleared either way.
     */
    public Book removeBook(String kind, String index) {
        if(kind.equals("B")){
            Book book = bookB;
            bookB = null;
            return book;
        } else {
            Book book = bookCMap.get(index);
            bookCMap.remove(index);
            return book;
        }
    }

    public void smearBook(String kind, String index) {
        if(kind.equals("B")){
            bookB.getSmeared();
        } else {
            bookCMap.get(index).getSmeared();
        }
    }
}
