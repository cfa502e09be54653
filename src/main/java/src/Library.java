/*
 * Tracks one school's shelf stock by kind and index, its reservations, and several holding lists
 * for copies that are off the shelf. Copies taken out through the move methods go into holding
 * lists, and resetBooks puts each one back as a single copy. Reservations made during the day wait
 * in reservationsBeforeClose until certainReservations turns them into active reservations.
 * callReservations then fills those from stock, and buyBooks uses them to stock titles the school
 * has never held. Reservations from other schools and books returned from them are first collected
 * and printed, then consumed by callReservationsFromOther and
 * moveReturnedBookToPurchasingDepartment, each of which empties its list.
 */
package src;

import java.util.ArrayList;
import java.util.HashMap;

public class Library {
    //kind,index,num
    private HashMap<String, Integer> bookAMap = new HashMap<>();
    private HashMap<String, Integer> bookBMap = new HashMap<>();
    private HashMap<String, Integer> bookCMap = new HashMap<>();
    /**
     * Maps a kind letter to its per-kind count map. The constructor fills it with A, B and C only,
     * so any other kind gives null.
     */
    private HashMap<String, HashMap<String, Integer>> bookMap = new HashMap<>();
    //index, Y/N
    private HashMap<String, String> borrowableBookBMap = new HashMap<>();
    private HashMap<String, String> borrowableBookCMap = new HashMap<>();
    /**
     * Only B and C have a borrowable map, so A copies carry no Y/N flag, and addBook skips this
     * map for A.
     */
    private HashMap<String, HashMap<String, String>> borrowableBookMap = new HashMap<>();
    //index, number
    private HashMap<String, Integer> shouldBuyBookBMap = new HashMap<>();
    private HashMap<String, Integer> shouldBuyBookCMap = new HashMap<>();
    /**
     * Counts how many active reservations asked for each B or C title the school has never held.
     * buyBooks fills it and then clears it.
     */
    private HashMap<String, HashMap<String, Integer>> shouldBuyBookMap = new HashMap<>();
    //学生信息
    private HashMap<String, Student> studentMap;
    /**
     * These four holding lists are for the returning librarian, the machine, logistics and the
     * purchasing department. resetBooks reshelves every copy in them as one copy each and then
     * replaces the lists.
     */
    private ArrayList<Book> returningLibrarianBookList = new ArrayList<>();
    private ArrayList<Book> machineBookList = new ArrayList<>();
    private ArrayList<Book> logisticBookList = new ArrayList<>();
    private ArrayList<Book> purchasingDepartmentBookList = new ArrayList<>();
    //外校的预约列表
    private ArrayList<Reservation> otherSchoolReservations = new ArrayList<>();
    /**
     * Reservations taken during the day. certainReservations turns them into active reservations
     * and then clears this list.
     */
    private ArrayList<Reservation> reservationsBeforeClose = new ArrayList<>();
    /**
     * Copies returned from other schools. printGetReturnedBooks reports them, and
     * moveReturnedBookToPurchasingDepartment moves them on and empties the list.
     */
    private ArrayList<Book> returnedFromOtherBooks = new ArrayList<>();
    private String name;
    /**
     * Maps student id to index to active reservation, one map per kind. hasNotReservedB and
     * hasNotReservedC use it to block a second reservation of the same title.
     */
    private HashMap<String, HashMap<String, Reservation>> reservationMapB = new HashMap<>();
    private HashMap<String, HashMap<String, Reservation>> reservationMapC = new HashMap<>();
    /**
     * Maps student id to reservation time to how many reservations addReservation recorded at that
     * time. canGetReserved refuses at three.
     */
    private HashMap<String, HashMap<String, Integer>> countMap = new HashMap<>();
    /**
     * Active reservations in the order they were added; callReservations serves them in this
     * order.
     */
    private ArrayList<Reservation> reservations = new ArrayList<>();

    public Library(HashMap<String, Student> studentMap, String name) {
        bookMap.put("A", bookAMap);
        bookMap.put("B", bookBMap);
        bookMap.put("C", bookCMap);
        borrowableBookMap.put("B", borrowableBookBMap);
        borrowableBookMap.put("C", borrowableBookCMap);
        shouldBuyBookMap.put("B", shouldBuyBookBMap);
        shouldBuyBookMap.put("C", shouldBuyBookCMap);
        this.studentMap = studentMap;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public Student getStudent(String id) {
        return this.studentMap.get(id);
    }

    /**
     * Overwrites any existing entry, so callers check hasStudent first, as the main request loop
     * does.
     */
    public void addStudent(String id) {
        studentMap.put(id, new Student());
    }

    public boolean hasStudent(String id) {
        return studentMap.containsKey(id);
    }

    /**
     * Adds num copies to the shelf count, starting from zero for a new index. For B and C it also
     * stores the flag, and a later call replaces the earlier flag. Example: addBook("B", "x", 3,
     * "Y") on a count of 2 leaves 5.
     */
    public void addBook(String kind, String index, Integer num, String isBorrowable) {
        HashMap<String, Integer> books = bookMap.get(kind);
        if (!kind.equals("A")) {
            HashMap<String, String> borrowableMap = borrowableBookMap.get(kind);
            borrowableMap.put(index, isBorrowable);
        }
        if (books.containsKey(index)) {
            int curNumber = books.get(index);
            books.put(index, curNumber + num);
        } else {
            books.put(index, num);
        }
    }

    //书是否在图书馆存在
    public boolean containBook(String kind, String index) {
        HashMap<String, Integer> books = bookMap.get(kind);
        // Only a positive count gives true. A title that was held but is fully lent out has count
        // 0 and gives false here, while ownBook still gives true.
        if (!books.containsKey(index)) {
            return false;
        }
        return books.get(index) > 0;
    }

    //书是否归属这个学校
    public boolean ownBook(String kind, String index) {
        HashMap<String, Integer> books = bookMap.get(kind);
        // Checks only that the key is present, so a title whose count has fallen to 0 still counts
        // as owned and buyBooks never buys it again.
        return books.containsKey(index);
    }

    //新增shouldbuybook
    public boolean addShouldBuyBook(String kind, String index) {
        // Counts one more request for the title and returns true only on its first request since
        // the last clear, so buyBooks prints one purchase line per title. Any kind other than B
        // goes to the C map.
        if (kind.equals("B")) {
            if (shouldBuyBookBMap.containsKey(index)) {
                int curNumber = shouldBuyBookBMap.get(index);
                shouldBuyBookBMap.put(index, curNumber + 1);
                return false;
            } else {
                shouldBuyBookBMap.put(index, 1);
                return true;
            }
        } else {
            if (shouldBuyBookCMap.containsKey(index)) {
                int curNumber = shouldBuyBookCMap.get(index);
                shouldBuyBookCMap.put(index, curNumber + 1);
                return false;
            } else {
                shouldBuyBookCMap.put(index, 1);
                return true;
            }
        }
    }

    //是否能借给别人
    public String getBorrowable(String kind, String index) {
        return borrowableBookMap.get(kind).get(index);
    }

    //是否能借给别人
    public boolean canBorrowedByOther(String kind, String index) {
        // Shelf stock is checked first, so a title with zero copies is refused whatever its flag.
        if (!containBook(kind, index)) {
            return false;
        }
        HashMap<String, String> borrowable = borrowableBookMap.get(kind);
        return borrowable.get(index).equals("Y");
    }

    //借走书
    public Book borrowedBook(String kind, String index) {
        // Builds a fresh copy with this school as its origin and the title's current flag, then
        // lowers the shelf count by one. The count is lowered without a stock check, so callers
        // test containBook first.
        HashMap<String, Integer> books = bookMap.get(kind);
        Integer curNumber = books.get(index);
        Book book = new Book(kind, index, borrowableBookMap.get(kind).get(index), this.name);
        books.put(index, curNumber - 1);
        return book;
    }

    //书从书架移到图书管理员处
    public void moveBookToLibrarian(String kind, String index) {
        // Works like borrowedBook, but the new copy is parked in the returning-librarian list
        // instead of being returned, and resetBooks reshelves it later.
        HashMap<String, Integer> books = bookMap.get(kind);
        Integer curNumber = books.get(index);
        Book book = new Book(kind, index, borrowableBookMap.get(kind).get(index), this.name);
        books.put(index, curNumber - 1);
        returningLibrarianBookList.add(book);
    }

    //书从书架移到自助机处
    public void moveBookToMachine(String kind, String index) {
        // Works like moveBookToLibrarian, but parks the copy in the machine list.
        HashMap<String, Integer> books = bookMap.get(kind);
        Integer curNumber = books.get(index);
        Book book = new Book(kind, index, borrowableBookMap.get(kind).get(index), this.name);
        books.put(index, curNumber - 1);
        machineBookList.add(book);
    }

    public void addBookToMachine(String kind, String index) {
        // Unlike moveBookToMachine, the shelf count is not lowered here, so when resetBooks
        // reshelves this copy the count rises by one.
        Book book = new Book(kind, index, borrowableBookMap.get(kind).get(index), this.name);
        machineBookList.add(book);
    }

    public void addBookToLibrarian(String kind, String index) {
        // Parks a new copy without lowering the shelf count, so resetBooks raises the count by one
        // for it.
        Book book = new Book(kind, index, borrowableBookMap.get(kind).get(index), this.name);
        returningLibrarianBookList.add(book);
    }

    public void addBookToLogistic(String kind, String index) {
        // Parks a new copy for logistics without lowering the shelf count, so resetBooks raises
        // the count by one for it.
        Book book = new Book(kind, index, borrowableBookMap.get(kind).get(index), this.name);
        logisticBookList.add(book);
    }

    //还书到采购部
    public void moveReturnedBookToPurchasingDepartment(String time) {
        // Moves each book returned from another school to the purchasing-department list and
        // reports it once. Replacing the list afterwards keeps a book from being moved again on a
        // later call.
        Output output = new Output();
        for (int i = 0; i < returnedFromOtherBooks.size(); i++) {
            Book book = returnedFromOtherBooks.get(i);
            purchasingDepartmentBookList.add(book);
            output.printGetReceived(time, this.name, book.getKind(), book.getIndex(),
                    "purchasing department", this.name);
        }
        returnedFromOtherBooks = new ArrayList<>();
    }

    /**
     * Refuses once the student already has three reservations recorded for this exact time string.
     * Otherwise it allows the reservation only if the student holds no active reservation for the
     * same index. Example: after three addReservation calls at time t, a fourth check at t gives
     * false, but a different time string starts from zero. Any kind other than B is checked
     * against the C map.
     */
    public boolean canGetReserved(String kind, String index, String id, String time) {
        if (kind.equals("B")) {
            if (!countMap.containsKey(id)) {
                return hasNotReservedB(id, index);
            } else {
                HashMap<String, Integer> map = countMap.get(id);
                if (!map.containsKey(time)) {
                    return hasNotReservedB(id, index);
                } else {
                    if (map.get(time) >= 3) {
                        return false;
                    } else {
                        return hasNotReservedB(id, index);
                    }
                }
            }
        } else {
            if (!countMap.containsKey(id)) {
                return hasNotReservedC(id, index);
            } else {
                HashMap<String, Integer> map = countMap.get(id);
                if (!map.containsKey(time)) {
                    return hasNotReservedC(id, index);
                } else {
                    if (map.get(time) >= 3) {
                        return false;
                    } else {
                        return hasNotReservedC(id, index);
                    }
                }
            }
        }
    }

    public boolean hasNotReservedB(String id, String index) {
        // True when the student has no B map yet, or when that map lacks this index.
        if (!reservationMapB.containsKey(id)) {
            return true;
        }
        HashMap<String, Reservation> reserveMap = reservationMapB.get(id);
        if (reserveMap.containsKey(index)) {
            return false;
        }
        return true;
    }

    public boolean hasNotReservedC(String id, String index) {
        if (!reservationMapC.containsKey(id)) {
            return true;
        }
        HashMap<String, Reservation> reserveMap = reservationMapC.get(id);
        if (reserveMap.containsKey(index)) {
            return false;
        }
        return true;
    }

    public void addReservation(String kind, String index, String id, String time) {
        // Registers the reservation in three places that must stay in step: the reservations list,
        // the per-kind map by student and index, and the per-time counter that canGetReserved
        // reads. Re-adding the same index for a student replaces the map entry but still adds to
        // the list and the counter.
        Reservation reservation = new Reservation(this.name, id, kind, index, this.name, time);
        reservations.add(reservation);
        if (kind.equals("B")) {
            if (!reservationMapB.containsKey(id)) {
                HashMap<String, Reservation> map = new HashMap<>();
                map.put(index, reservation);
                reservationMapB.put(id, map);
            } else {
                reservationMapB.get(id).put(index, reservation);
            }
        } else {
            if (!reservationMapC.containsKey(id)) {
                HashMap<String, Reservation> map = new HashMap<>();
                map.put(index, reservation);
                reservationMapC.put(id, map);
            } else {
                reservationMapC.get(id).put(index, reservation);
            }
        }
        if (!countMap.containsKey(id)) {
            HashMap<String, Integer> map = new HashMap<>();
            map.put(time, 1);
            countMap.put(id, map);
        } else {
            HashMap<String, Integer> map = countMap.get(id);
            if (!map.containsKey(time)) {
                map.put(time, 1);
            } else {
                int count = map.get(time);
                countMap.get(id).put(time, count + 1);
            }
        }
    }

    public void addReservationsBeforeClose(String kind, String index, String id, String time) {
        // Only queues the reservation; certainReservations decides later whether it becomes
        // active.
        Reservation reservation = new Reservation(this.name, id, kind, index, this.name, time);
        reservationsBeforeClose.add(reservation);
    }

    public void addOtherSchoolReservation(Reservation reservation) {
        otherSchoolReservations.add(reservation);
    }

    public void clearOtherSchoolReservation() {
        otherSchoolReservations = new ArrayList<>();
    }


    public void getBooksFromOther(Output output, String time) {
        // Only reports each queued other-school reservation and leaves the list intact for
        // callReservationsFromOther.
        for (int i = 0; i < otherSchoolReservations.size(); i++) {
            Reservation reservation = otherSchoolReservations.get(i);
            output.printGetReceived(time, reservation.getLentSchoolName(), reservation.getKind(),
                    reservation.getIndex(), "purchasing department", reservation.getSchoolName());
        }
    }

    public void printTransportToOtherSchool(String time) {
        Output output = new Output();
        // Reports each queued reservation with the lending school given as both source and
        // destination argument. The list is not cleared here.
        for (int i = 0; i < otherSchoolReservations.size(); i++) {
            Reservation reservation = otherSchoolReservations.get(i);
            output.printGetTransported(time, reservation.getLentSchoolName(), reservation.getKind(),
                    reservation.getIndex(), "purchasing department", reservation.getLentSchoolName());
        }
    }

    public void callReservationsFromOther(Output output, String time) {
        // For each queued reservation, reports acceptance and a successful borrow, then credits
        // the student with the book flagged "Y" and the lending school. For a B book it also drops
        // every B reservation of that student. The queue is emptied at the end. The student id
        // must already be in studentMap, because the looked-up student is used directly.
        for (int i = 0; i < otherSchoolReservations.size(); i++) {
            Reservation reservation = otherSchoolReservations.get(i);
            output.printAcceptRequest(time, "purchasing department", reservation.getLentSchoolName(),
                    reservation.getKind(), reservation.getIndex(),
                    reservation.getSchoolName(), reservation.getStudentId());
            output.printSuccessBorrow(time, reservation.getSchoolName(), reservation.getStudentId(),
                    reservation.getLentSchoolName(), reservation.getKind(), reservation.getIndex(),
                    "purchasing department");
            Student student = studentMap.get(reservation.getStudentId());
            student.addBook(reservation.getKind(), reservation.getIndex(), "Y", reservation.getLentSchoolName());
            if (reservation.getKind().equals("B")) {
                deleteReservationB(reservation.getStudentId());
            }
        }
        clearOtherSchoolReservation();
    }

    public void getReturnedFromOther(Book book) {
        returnedFromOtherBooks.add(book);
    }

    public void printGetReturnedBooks(String time) {
        Output output = new Output();
        // Reports returned books without clearing them; moveReturnedBookToPurchasingDepartment
        // consumes the list later.
        for (int i = 0; i < returnedFromOtherBooks.size(); i++) {
            Book book = returnedFromOtherBooks.get(i);
            output.printGetTransported(time, book.getOriginalSchoolName(), book.getKind(),
                    book.getIndex(), "purchasing department", book.getPayBackSchoolName());
        }
    }

    public void resetBooks() {
        // Puts every parked copy back on the shelf as one copy with the flag it carried, then
        // replaces all four lists so no copy is counted twice. Example: two machine copies of
        // index x on a count of 1 bring it to 3.
        for (int i = 0; i < returningLibrarianBookList.size(); i++) {
            Book book = returningLibrarianBookList.get(i);
            addBook(book.getKind(), book.getIndex(), 1, book.getIsBorrowable());
        }
        for (int i = 0; i < machineBookList.size(); i++) {
            Book book = machineBookList.get(i);
            addBook(book.getKind(), book.getIndex(), 1, book.getIsBorrowable());
        }
        for (int i = 0; i < logisticBookList.size(); i++) {
            Book book = logisticBookList.get(i);
            addBook(book.getKind(), book.getIndex(), 1, book.getIsBorrowable());
        }
        for (int i = 0; i < purchasingDepartmentBookList.size(); i++) {
            Book book = purchasingDepartmentBookList.get(i);
            addBook(book.getKind(), book.getIndex(), 1, book.getIsBorrowable());
        }
        returningLibrarianBookList = new ArrayList<>();
        machineBookList = new ArrayList<>();
        logisticBookList = new ArrayList<>();
        purchasingDepartmentBookList = new ArrayList<>();
    }


    public void buyBooks(String time) {
        Output output = new Output();
        // In the first pass, each active reservation for a title the school has never held adds
        // one request, and a purchase is printed only on that title's first request.
        for (int i = 0; i < reservations.size(); i++) {
            Reservation reservation = reservations.get(i);
            if (!ownBook(reservation.getKind(), reservation.getIndex())) {
                if (addShouldBuyBook(reservation.getKind(), reservation.getIndex())) {
                    output.printGetPurchased(time, reservation.getLentSchoolName(),
                            reservation.getKind(), reservation.getIndex(),
                            "purchasing department", this.name);
                }
            }
        }
        // Stocks the larger of the request count and 3, with every copy flagged "Y". Example: five
        // requests give 5 copies, and one request gives 3. The clears below make the next call
        // start from zero.
        for (String index : shouldBuyBookBMap.keySet()) {
            int number = (shouldBuyBookBMap.get(index) > 3) ? shouldBuyBookBMap.get(index) : 3;
            addBook("B", index, number, "Y");
        }
        for (String index : shouldBuyBookCMap.keySet()) {
            int number = (shouldBuyBookCMap.get(index) > 3) ? shouldBuyBookCMap.get(index) : 3;
            addBook("C", index, number, "Y");
        }
        shouldBuyBookBMap.clear();
        shouldBuyBookCMap.clear();
    }

    public void deleteReservationB(String id) {
        // Drops the student's whole B map and every B reservation of theirs from the list. The
        // loop runs backward so removals do not shift entries not yet visited.
        if (reservationMapB.containsKey(id)) {
            reservationMapB.remove(id);
        }
        for (int i = reservations.size() - 1; i >= 0; i--) {
            Reservation r = reservations.get(i);
            if (r.getKind().equals("B") && r.getStudentId().equals(id)) {
                reservations.remove(r);
            }
        }
    }

    public void deleteReservation(Reservation r) {
        // Removes one title from the student's per-kind map and drops that map once it is empty,
        // so no empty per-student map lingers.
        if (r.getKind().equals("B")) {
            reservationMapB.get(r.getStudentId()).remove(r.getIndex());
            if (reservationMapB.get(r.getStudentId()).size() == 0) {
                reservationMapB.remove(r.getStudentId());
            }
        } else {
            reservationMapC.get(r.getStudentId()).remove(r.getIndex());
            if (reservationMapC.get(r.getStudentId()).size() == 0) {
                reservationMapC.remove(r.getStudentId());
            }
        }
    }

    public void callReservations(String time) {
        Output output = new Output();
        // The forward pass marks each reservation it fills, and the pass below removes the marked
        // ones, so the list is never changed while it is scanned forward. A reservation is filled
        // only while containBook sees a copy, so earlier reservations take the last copies first.
        for (int i = 0; i < reservations.size(); i++) {
            Reservation r = reservations.get(i);
            if (r.isToDeleted()) {
                continue;
            }
            Student student = studentMap.get(r.getStudentId());
            if (containBook(r.getKind(), r.getIndex())) {
                if (r.getKind().equals("C")) {
                    r.setToDeleted();
                    borrowedBook(r.getKind(), r.getIndex());
                    student.addBook(r.getKind(), r.getIndex(), borrowableBookMap.get(r.getKind()).get(r.getIndex()), name);
                    output.printAcceptRequest(time, "ordering librarian", this.name, r.getKind(), r.getIndex(),
                            this.name, r.getStudentId());
                    output.printSuccessBorrow(time, this.name, r.getStudentId(), this.name, r.getKind(),
                            r.getIndex(), "ordering librarian");

                } else {
                    // A B borrow also marks the student's other B reservations, including ones
                    // already passed, so later ones are skipped and all of them are removed in the
                    // second pass.
                    r.setToDeleted();
                    borrowedBook(r.getKind(), r.getIndex());
                    student.addBook(r.getKind(), r.getIndex(), borrowableBookMap.get(r.getKind()).get(r.getIndex()), name);
                    output.printAcceptRequest(time, "ordering librarian", this.name, r.getKind(), r.getIndex(),
                            this.name, r.getStudentId());
                    output.printSuccessBorrow(time, this.name, r.getStudentId(), this.name, r.getKind(),
                            r.getIndex(), "ordering librarian");
                    //删除同一人B类预约
                    for (int j = 0; j < reservations.size(); j++) {
                        if (reservations.get(j).getStudentId().equals(r.getStudentId())
                                && reservations.get(j).getKind().equals("B")) {
                            reservations.get(j).setToDeleted();
                        }
                    }
                }
            }
        }
        // Runs backward so a removal does not shift entries still to be checked. deleteReservation
        // clears the matching per-kind map entry first.
        for (int i = reservations.size() - 1; i >= 0; i--) {
            if (reservations.get(i).isToDeleted()) {
                deleteReservation(reservations.get(i));
                reservations.remove(reservations.get(i));
            }
        }
    }

    public void certainReservations(HashMap<String, Library> libraryMap, ArrayList<Library> libraries, String time) {
        Output output = new Output();
        // Processes the day's queued reservations in order, then clears the queue. When the
        // student may reserve and borrowFromOther returns true, the book is credited directly with
        // no lending school. Otherwise a reservation is added with two report lines if
        // canGetReserved allows, and dropped if it does not.
        for (int i = 0; i < reservationsBeforeClose.size(); i++) {
            Reservation reservation = reservationsBeforeClose.get(i);
            if (reservation.isToDeleted()) {
                continue;
            }
            String kind = reservation.getKind();
            String index = reservation.getIndex();
            String id = reservation.getStudentId();
            Student student = studentMap.get(id);
            // The time is cut at fixed positions 0-4, 5-7 and 8-10, so it must be a year, month
            // and day string with one-character separators.
            Operation op = new Operation(reservation.getTime().substring(0, 4),
                    reservation.getTime().substring(5, 7), reservation.getTime().substring(8, 10),
                    id, null, kind, index, this.name, libraryMap, libraries
            );
            if (student.canReserveBook(kind, index)) {
                if (!op.borrowFromOther()) {
                    if (canGetReserved(kind, index, id, time)) {
                        addReservation(kind, index, id, time);
                        output.printProposeOrder(time, this.getName(), id, this.getName(),
                                kind, index, "ordering librarian");
                        output.printRecordOrder(time, this.getName(), id, this.getName(),
                                kind, index);

                    }
                } else {
                    student.addBook(kind, index, "Y", null);
                }
            }
        }
        reservationsBeforeClose.clear();
    }

    public int getNum(String kind, String index) {
        // Returns zero for an index that was never added.
        HashMap<String, Integer> map = bookMap.get(kind);
        if (map.containsKey(index)) {
            return map.get(index);
        }
        return 0;
    }

}
