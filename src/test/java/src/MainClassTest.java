/*
 * Runs MainClass.main end to end on scripted console input and compares its printed log line by
 * line. Each script gives a school count, then for each school a name and book count followed by
 * that many "id count flag" lines, then a command count and dated commands. run swaps standard
 * input and output around one call to main and returns the captured lines. Several tests compare
 * only a subList slice, so their start index equals the number of lines printed by the commands
 * before it.
 */
package src;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

public class MainClassTest {

    /**
     * Feeds the joined lines to main as standard input and returns everything main printed, one
     * element per output line.
     */
    private static List<String> run(String... lines) {
        // Kept so the real console can be put back after main returns.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The trailing newline terminates the last command line as well, so the final command is a
        // complete line like all the others.
        System.setIn(new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8)));
        // Autoflush makes each println reach the buffer before it is decoded below.
        System.setOut(new PrintStream(buffer, true));
        try {
            MainClass.main(new String[0]);
        } finally {
            // Restoring in finally puts the console back even when main throws, so output from
            // later tests is not captured into a dead buffer.
            System.setOut(out);
        }
        // Splitting on \R accepts both \n and \r\n line ends, and String.split drops trailing
        // empty strings, so the final newline adds no empty element.
        return Arrays.asList(buffer.toString(StandardCharsets.UTF_8).split("\\R"));
    }

    /**
     * The BUAA line's D-0001 book is never mentioned in the expected log. C-0001 is flagged N at
     * PKU, yet PKU-1 still borrows it at its own school from the self-service machine.
     */
    @Test
    public void opensShelvesSkippingBadBookLines() {
        assertEquals(List.of(
                "[2023-01-01] arranging librarian arranged all the books",
                "[2023-01-01] PKU-1 queried C-0001 from self-service machine",
                "[2023-01-01] self-service machine provided information of C-0001",
                "[2023-01-01] self-service machine lent PKU-C-0001 to PKU-1",
                "[2023-01-01] PKU-1 borrowed PKU-C-0001 from self-service machine"),
                run("2", "BUAA 1", "D-0001 1 Y", "PKU 1", "C-0001 1 N",
                        "1", "[2023-01-01] PKU-1 borrowed C-0001"));
    }

    /**
     * A-0001 and A-0002 only produce a query with no lending. B-0001 comes from the borrowing and
     * returning librarian and C-0001 from the machine. B-0002 is refused because BUAA-1 already
     * holds a B book.
     */
    @Test
    public void borrowsAtOwnSchool() {
        assertEquals(List.of(
                "[2023-01-01] arranging librarian arranged all the books",
                "[2023-01-01] BUAA-1 queried A-0001 from self-service machine",
                "[2023-01-01] self-service machine provided information of A-0001",
                "[2023-01-01] BUAA-1 queried A-0002 from self-service machine",
                "[2023-01-01] self-service machine provided information of A-0002",
                "[2023-01-01] BUAA-1 queried B-0001 from self-service machine",
                "[2023-01-01] self-service machine provided information of B-0001",
                "[2023-01-01] borrowing and returning librarian lent BUAA-B-0001 to BUAA-1",
                "[2023-01-01] BUAA-1 borrowed BUAA-B-0001 from borrowing and returning librarian",
                "[2023-01-01] BUAA-1 queried C-0001 from self-service machine",
                "[2023-01-01] self-service machine provided information of C-0001",
                "[2023-01-01] self-service machine lent BUAA-C-0001 to BUAA-1",
                "[2023-01-01] BUAA-1 borrowed BUAA-C-0001 from self-service machine",
                "[2023-01-01] BUAA-1 queried B-0002 from self-service machine",
                "[2023-01-01] self-service machine provided information of B-0002",
                "[2023-01-01] borrowing and returning librarian refused lending BUAA-B-0002 to BUAA-1"),
                run("2", "BUAA 4", "A-0001 1 N", "B-0001 1 Y", "B-0002 1 Y", "C-0001 1 Y", "PKU 1", "A-0002 1 Y",
                        "5", "[2023-01-01] BUAA-1 borrowed A-0001", "[2023-01-01] BUAA-1 borrowed A-0002",
                        "[2023-01-01] BUAA-1 borrowed B-0001", "[2023-01-01] BUAA-1 borrowed C-0001",
                        "[2023-01-01] BUAA-1 borrowed B-0002"));
    }

    /**
     * BUAA-1's request for PKU's Y-flagged B-0001 is transported at the end of 01-01, received and
     * lent on 01-02 before that day's commands. C-0002 is flagged N, so BUAA-2 orders it instead.
     * PKU-3 then orders B-0001, because its single copy is out.
     */
    @Test
    public void borrowsFromAnotherSchoolOnlyWhatItLendsOut() {
        assertEquals(List.of(
                "[2023-01-01] arranging librarian arranged all the books",
                "[2023-01-01] BUAA-1 queried B-0001 from self-service machine",
                "[2023-01-01] self-service machine provided information of B-0001",
                "[2023-01-01] BUAA-2 queried C-0002 from self-service machine",
                "[2023-01-01] self-service machine provided information of C-0002",
                "[2023-01-01] BUAA-2 ordered BUAA-C-0002 from ordering librarian",
                "[2023-01-01] ordering librarian recorded BUAA-2's order of BUAA-C-0002",
                "[2023-01-01] PKU-B-0001 got transported by purchasing department in PKU",
                "[2023-01-02] PKU-B-0001 got received by purchasing department in BUAA",
                "[2023-01-02] purchasing department lent PKU-B-0001 to BUAA-1",
                "[2023-01-02] BUAA-1 borrowed PKU-B-0001 from purchasing department",
                "[2023-01-02] PKU-3 queried B-0001 from self-service machine",
                "[2023-01-02] self-service machine provided information of B-0001",
                "[2023-01-02] PKU-3 ordered PKU-B-0001 from ordering librarian",
                "[2023-01-02] ordering librarian recorded PKU-3's order of PKU-B-0001"),
                run("2", "BUAA 0", "PKU 2", "B-0001 1 Y", "C-0002 1 N",
                        "3", "[2023-01-01] BUAA-1 borrowed B-0001", "[2023-01-01] BUAA-2 borrowed C-0002",
                        "[2023-01-02] PKU-3 borrowed B-0001"));
    }

    /**
     * Of four requests on 01-01, only the three C books are ordered, and B-0004 gets just a query.
     * On 01-04, the next day with commands, purchases and the arrangement come before the ordering
     * librarian lends the three books. BUAA-2 then borrows C-0001 from the machine, so the
     * purchase must leave at least one more copy of C-0001 on the shelf.
     */
    @Test
    public void ordersAtMostThreeADayAndLendsThemAfterPurchase() {
        assertEquals(List.of(
                "[2023-01-01] arranging librarian arranged all the books",
                "[2023-01-01] BUAA-1 queried C-0001 from self-service machine",
                "[2023-01-01] self-service machine provided information of C-0001",
                "[2023-01-01] BUAA-1 queried C-0002 from self-service machine",
                "[2023-01-01] self-service machine provided information of C-0002",
                "[2023-01-01] BUAA-1 queried C-0003 from self-service machine",
                "[2023-01-01] self-service machine provided information of C-0003",
                "[2023-01-01] BUAA-1 queried B-0004 from self-service machine",
                "[2023-01-01] self-service machine provided information of B-0004",
                "[2023-01-01] BUAA-1 ordered BUAA-C-0001 from ordering librarian",
                "[2023-01-01] ordering librarian recorded BUAA-1's order of BUAA-C-0001",
                "[2023-01-01] BUAA-1 ordered BUAA-C-0002 from ordering librarian",
                "[2023-01-01] ordering librarian recorded BUAA-1's order of BUAA-C-0002",
                "[2023-01-01] BUAA-1 ordered BUAA-C-0003 from ordering librarian",
                "[2023-01-01] ordering librarian recorded BUAA-1's order of BUAA-C-0003",
                "[2023-01-04] BUAA-C-0001 got purchased by purchasing department in BUAA",
                "[2023-01-04] BUAA-C-0002 got purchased by purchasing department in BUAA",
                "[2023-01-04] BUAA-C-0003 got purchased by purchasing department in BUAA",
                "[2023-01-04] arranging librarian arranged all the books",
                "[2023-01-04] ordering librarian lent BUAA-C-0001 to BUAA-1",
                "[2023-01-04] BUAA-1 borrowed BUAA-C-0001 from ordering librarian",
                "[2023-01-04] ordering librarian lent BUAA-C-0002 to BUAA-1",
                "[2023-01-04] BUAA-1 borrowed BUAA-C-0002 from ordering librarian",
                "[2023-01-04] ordering librarian lent BUAA-C-0003 to BUAA-1",
                "[2023-01-04] BUAA-1 borrowed BUAA-C-0003 from ordering librarian",
                "[2023-01-04] BUAA-2 queried C-0001 from self-service machine",
                "[2023-01-04] self-service machine provided information of C-0001",
                "[2023-01-04] self-service machine lent BUAA-C-0001 to BUAA-2",
                "[2023-01-04] BUAA-2 borrowed BUAA-C-0001 from self-service machine"),
                run("1", "BUAA 0", "5", "[2023-01-01] BUAA-1 borrowed C-0001", "[2023-01-01] BUAA-1 borrowed C-0002",
                        "[2023-01-01] BUAA-1 borrowed C-0003", "[2023-01-01] BUAA-1 borrowed B-0004",
                        "[2023-01-04] BUAA-2 borrowed C-0001"));
    }

    /**
     * The unknown "read" command prints an undated line, and the following borrow is still
     * processed. The 01-01 arrangement is printed even though the first command is dated 01-02.
     * Only the first three lines are compared.
     */
    @Test
    public void unknownBehaviourIsReportedAndTheRunGoesOn() {
        assertEquals(List.of(
                "[2023-01-01] arranging librarian arranged all the books",
                "unKnown behavior",
                "[2023-01-02] BUAA-1 queried C-0001 from self-service machine"),
                run("1", "BUAA 1", "C-0001 1 Y", "2", "[2023-01-02] BUAA-1 read C-0001",
                        "[2023-01-02] BUAA-1 borrowed C-0001").subList(0, 3));
    }

    /**
     * Index 15 is 1 arrangement + 4 lines for BUAA-1's B-0001 + 4 for C-0001 + 6 for PKU-2's
     * B-0002. Those 6 are query, information, transport on 01-01, then receipt, lending and
     * borrowing on 01-02. Returns go to the librarian for B books and to the machine for C books.
     * A book returned at another school is transported back and received by its owner the next
     * day. The final "lost" command is outside the slice.
     */
    @Test
    public void returnsToLibrarianMachineAndOwningSchool() {
        assertEquals(List.of(
                "[2023-01-02] BUAA-1 returned BUAA-B-0001 to borrowing and returning librarian",
                "[2023-01-02] borrowing and returning librarian collected BUAA-B-0001 from BUAA-1",
                "[2023-01-02] BUAA-1 returned BUAA-C-0001 to self-service machine",
                "[2023-01-02] self-service machine collected BUAA-C-0001 from BUAA-1",
                "[2023-01-02] PKU-2 returned BUAA-B-0002 to borrowing and returning librarian",
                "[2023-01-02] borrowing and returning librarian collected BUAA-B-0002 from PKU-2",
                "[2023-01-02] BUAA-B-0002 got transported by purchasing department in PKU",
                "[2023-01-03] BUAA-B-0002 got received by purchasing department in BUAA"),
                run("2", "BUAA 3", "B-0001 1 Y", "B-0002 1 Y", "C-0001 1 Y", "PKU 0",
                        "7", "[2023-01-01] BUAA-1 borrowed B-0001", "[2023-01-01] BUAA-1 borrowed C-0001",
                        "[2023-01-01] PKU-2 borrowed B-0002", "[2023-01-02] BUAA-1 returned B-0001",
                        "[2023-01-02] BUAA-1 returned C-0001", "[2023-01-02] PKU-2 returned B-0002",
                        "[2023-01-03] BUAA-3 lost B-0009").subList(15, 23));
    }

    /**
     * Index 5 skips the arrangement and the four borrow lines. Smearing prints nothing itself. The
     * fine is charged on return before the "returned" line, and the repair follows collection.
     */
    @Test
    public void smearedBookIsFinedAndRepairedOnReturn() {
        assertEquals(List.of(
                "[2023-01-02] BUAA-1 got punished by borrowing and returning librarian",
                "[2023-01-02] borrowing and returning librarian received BUAA-1's fine",
                "[2023-01-02] BUAA-1 returned BUAA-C-0001 to self-service machine",
                "[2023-01-02] self-service machine collected BUAA-C-0001 from BUAA-1",
                "[2023-01-02] BUAA-C-0001 got repaired by logistics division in BUAA"),
                run("1", "BUAA 1", "C-0001 1 Y", "3", "[2023-01-01] BUAA-1 borrowed C-0001",
                        "[2023-01-02] BUAA-1 smeared C-0001", "[2023-01-02] BUAA-1 returned C-0001").subList(5, 10));
    }

    /**
     * Index 5 again skips the arrangement and the four borrow lines, so the slice holds only the
     * two fine lines produced by the loss.
     */
    @Test
    public void lostBookIsFined() {
        assertEquals(List.of(
                "[2023-01-02] BUAA-1 got punished by borrowing and returning librarian",
                "[2023-01-02] borrowing and returning librarian received BUAA-1's fine"),
                run("1", "BUAA 1", "B-0001 1 Y", "2", "[2023-01-01] BUAA-1 borrowed B-0001",
                        "[2023-01-02] BUAA-1 lost B-0001").subList(5, 7));
    }

    /**
     * Index 17 = 1 arrangement + 4 for B-0001 + 3 for the refused B-0002 + 4 for C-0001 + 5 for
     * the smeared return (fine, fine receipt, return, collection, repair). Arrangements fall on
     * 01-01, 01-04 and 01-07, every third day, even with no command dated 01-04. The 01-04
     * arrangement puts the refused B-0002 and repaired C-0001 back on shelves, so BUAA-3 can
     * borrow both on 01-05.
     */
    @Test
    public void arrangementEveryThirdDayShelvesRefusedAndRepairedBooks() {
        assertEquals(List.of(
                "[2023-01-04] arranging librarian arranged all the books",
                "[2023-01-05] BUAA-3 queried B-0002 from self-service machine",
                "[2023-01-05] self-service machine provided information of B-0002",
                "[2023-01-05] borrowing and returning librarian lent BUAA-B-0002 to BUAA-3",
                "[2023-01-05] BUAA-3 borrowed BUAA-B-0002 from borrowing and returning librarian",
                "[2023-01-05] BUAA-3 queried C-0001 from self-service machine",
                "[2023-01-05] self-service machine provided information of C-0001",
                "[2023-01-05] self-service machine lent BUAA-C-0001 to BUAA-3",
                "[2023-01-05] BUAA-3 borrowed BUAA-C-0001 from self-service machine",
                "[2023-01-07] arranging librarian arranged all the books"),
                run("1", "BUAA 3", "B-0001 1 Y", "B-0002 1 Y", "C-0001 1 Y",
                        "8", "[2023-01-01] BUAA-1 borrowed B-0001", "[2023-01-01] BUAA-1 borrowed B-0002",
                        "[2023-01-01] BUAA-2 borrowed C-0001", "[2023-01-02] BUAA-2 smeared C-0001",
                        "[2023-01-02] BUAA-2 returned C-0001", "[2023-01-05] BUAA-3 borrowed B-0002",
                        "[2023-01-05] BUAA-3 borrowed C-0001", "[2023-01-07] BUAA-1 lost B-0001").subList(17, 27));
    }
}
