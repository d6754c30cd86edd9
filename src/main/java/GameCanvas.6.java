/*
 * Computes an order for two to five numbered slots and stores it in activeSlots, with ammo2
 * choosing how many slots take part. Positions are packed as row times 10 plus column. cursor is
 * compared against fireTimer, coinCount, comboCount and groupOffsetD, each paired with its own
 * direction flag. comparePos and comparePosMirror turn a pair of positions into 0, 1, or -1 for
 * "too close to decide"; even ammo2 values use comparePos and odd ones comparePosMirror. arrange
 * reads baseOrder and the position and direction fields, then writes activeSlots and canPlace, so
 * those inputs must be set before it runs.
 */
import javax.microedition.lcdui.Canvas;

public final class GameCanvas extends Canvas {

    boolean active;

    boolean active2;

    /**
     * Written by every arrange path that writes activeSlots: true when the new slot got a definite
     * place, false when some comparison returned -1 or a required comparison failed. It is left as
     * it was when ammo2 is outside 2 to 9.
     */
    private boolean canPlace;

    boolean gameOver;

    /**
     * Packed position, row times 10 plus column, passed as the first argument of every comparison
     * in arrange. For ammo2 4/5, 6/7 and 8/9 its result places slot 2, 3 or 4 respectively among
     * the others.
     */
    private int cursor;

    /**
     * Selects the arrange path: 2 and 3 order two slots, 4 and 5 three, 6 and 7 four, 8 and 9
     * five. Even values use comparePos and odd values use comparePosMirror; any other value leaves
     * activeSlots and canPlace untouched.
     */
    int ammo2;

    /**
     * Packed position always compared with cursor using dirOne. It is the only test in the
     * two-slot case and is checked again on every larger path.
     */
    private int fireTimer;

    /**
     * Packed position paired with dirTwo: it decides the three-slot case and must compare as 0 or
     * 1 before slot 3 or slot 4 can be inserted.
     */
    private int coinCount;

    /**
     * Packed position paired with dirThree: it decides the four-slot case and is a required
     * comparison in the five-slot case.
     */
    private int comboCount;

    /**
     * Packed position paired with dirStart, read only on the five-slot paths where it decides
     * where slot 4 goes.
     */
    private int groupOffsetD;

    /**
     * Passed as dir with fireTimer. 0 selects the first rule set in the comparators and any other
     * value selects the second; the same holds for the three flags below.
     */
    private int dirOne;

    private int dirTwo;

    private int dirThree;

    private int dirStart;

    /**
     * Starting order copied into activeSlots on the three-, four- and five-slot paths (its first
     * 2, 3 or 4 entries), so it must hold at least that many entries before arrange runs. arrange
     * only reads it.
     */
    private int[] baseOrder;

    /**
     * Output of arrange. It needs at least 2, 3, 4 or 5 entries for the chosen ammo2, or the
     * writes throw ArrayIndexOutOfBoundsException. Entries past the slot count in use are not
     * touched.
     */
    private int[] activeSlots;

    /**
     * Decodes both positions and returns 0 or 1 when their order is decided, and -1 when they are
     * too close. The result depends only on a, b and dir, so repeated calls with unchanged fields
     * give the same answer.
     */
    private static int comparePos(int a, int b, int outerW, int w, int dir) {
        int result;
        // Integer division and remainder split the packed value: 23 gives row 2, column 3. The
        // column is always the last digit, 0 to 9; a value of 100 or more simply yields a row of
        // 10 or more.
        int rowA = a / 10;
        int colA = a % 10;
        int rowB = b / 10;
        int colB = b % 10;

        // With dir 0 any row difference decides at once: a smaller row for a gives 0 and a larger
        // one gives 1. Example: a=15, b=32 gives 0 because 1 < 3.
        if (dir == 0) {
            if (rowA < rowB) {
                result = 0;
            } else if (rowA > rowB) {
                result = 1;
            } else if (colA + 4 < colB) {
                result = 1;
            } else if (colA - 4 > colB) {
                result = 0;
            } else {
                // Reached only for the same row with columns at most 4 apart, e.g. a=23, b=27,
                // where 7 < 7 and -1 > 7 both fail.
                return -1;
            }
        } else if (rowA < rowB) {
            // With a nonzero dir a smaller row still gives 0 at once, but a larger row gives 1
            // only when it is more than 4 rows beyond b. Example: a=62, b=15 gives 1 since 6-4=2 >
            // 1.
            result = 0;
        } else if (rowA - 4 > rowB) {
            // Rows of a from rowB up to rowB+4 fall through to the column tests. Example: a=43,
            // b=13 does so because 4-4=0 is not greater than 1.
            result = 1;
        } else if (colA + 4 < colB) {
            // Here the column tests are uneven: b more than 4 columns right of a gives 1, but b
            // even one column left of a gives 0. Example: a=43, b=19 gives 1 (7 < 9); a=45, b=14
            // gives 0 (5 > 4).
            result = 1;
        } else if (colA > colB) {
            result = 0;
        } else {
            // -1 here means a's row is from rowB to rowB+4 and b's column lies from a's column to
            // 4 columns right of it, e.g. a=23, b=25.
            return -1;
        }
        // Only 0, 1 or -1 are returned. arrange treats 0 and 1 as decided (tested with >= 0) and
        // -1 as undecided.
        return result;
    }

    /**
     * Same packing and return values as comparePos, but the tolerance bands sit on the other side:
     * rows need a gap of more than 4 before a smaller row of a counts, and columns decide on any
     * difference in one direction.
     */
    private static int comparePosMirror(int a, int b, int outerW, int w, int dir) {
        int result;
        int rowA = a / 10;
        int colA = a % 10;
        int rowB = b / 10;
        int colB = b % 10;

        if (dir == 0) {
            // With dir 0 a smaller row for a gives 0 only when it is more than 4 rows above b,
            // while any larger row gives 1 at once. Example: a=13, b=63 gives 0 since 1+4=5 < 6.
            if (rowA + 4 < rowB) {
                result = 0;
            } else if (rowA > rowB) {
                result = 1;
            } else if (colA < colB) {
                // Rows within 4 above b, or equal, fall to the columns: any b column right of a
                // gives 1, and a b column more than 4 left gives 0. Example: a=23, b=44 gives 1
                // because 6 < 4 and 2 > 4 fail and 3 < 4.
                result = 1;
            } else if (colA - 4 > colB) {
                result = 0;
            } else {
                // -1 means a is level with b or at most 4 rows above it, and b's column lies from
                // 4 left of a's up to a's own. Example: a=27, b=24, where 7-4=3 is not greater
                // than 4.
                return -1;
            }
        } else if (rowA + 4 < rowB) {
            // With a nonzero dir both row tests need a gap of more than 4. Example: a=13, b=73
            // gives 0 (5 < 7); a=73, b=13 gives 1 (3 > 1).
            result = 0;
        } else if (rowA - 4 > rowB) {
            result = 1;
        } else if (colA < colB) {
            // Inside that 4-row band any column difference decides: b right of a gives 1, b left
            // of a gives 0.
            result = 1;
        } else if (colA > colB) {
            result = 0;
        } else {
            // -1 only when the rows differ by at most 4 and the columns are equal, e.g. a=25,
            // b=45.
            return -1;
        }
        return result;
    }

    // Orders activeSlots by comparing the cursor with the slot positions; canPlace reports whether an order was found.
    private void arrange() {
        // Two-slot case: only cursor against fireTimer is tested and baseOrder is not read. Each
        // outcome writes both activeSlots[0] and activeSlots[1].
        if (ammo2 == 2 || ammo2 == 3) {
            if (ammo2 == 2) {
                // 0 puts slot 1 first, 1 keeps slot 0 first, and -1 keeps [0,1] but clears
                // canPlace. Example with dirOne 0: cursor=12, fireTimer=35 has the smaller row, so
                // the result is 0 and the order [1,0].
                switch (comparePos(cursor, fireTimer, 4, 4, dirOne)) {
                    case -1:
                        activeSlots[0] = 0;
                        activeSlots[1] = 1;
                        canPlace = false;
                        return;
                    case 0:
                        activeSlots[0] = 1;
                        activeSlots[1] = 0;
                        canPlace = true;
                        return;
                    case 1:
                        activeSlots[0] = 0;
                        activeSlots[1] = 1;
                        canPlace = true;
                        break;
                    default:
                        break;
                }
                return;
            }
            // ammo2 3 uses the same outcome-to-order mapping with comparePosMirror. Example with
            // dirOne 0: cursor=12, fireTimer=35 fails 5 < 3 and 1 > 3, then 2 < 5 gives 1 and the
            // order [0,1].
            switch (comparePosMirror(cursor, fireTimer, 4, 4, dirOne)) {
                case -1:
                    activeSlots[0] = 0;
                    activeSlots[1] = 1;
                    canPlace = false;
                    return;
                case 0:
                    activeSlots[0] = 1;
                    activeSlots[1] = 0;
                    canPlace = true;
                    return;
                case 1:
                    activeSlots[0] = 0;
                    activeSlots[1] = 1;
                    canPlace = true;
                    break;
                default:
                    break;
            }
            return;
        }
        // Three-slot case: cursor's slot is 2, and it is placed by comparing cursor with coinCount
        // first and, on some paths, with fireTimer.
        if (ammo2 == 4 || ammo2 == 5) {
            // Copied before the switch because the activeSlots[0] == 0 tests below read this copy.
            // Paths that end with canPlace false keep it and only append slot 2.
            activeSlots[0] = baseOrder[0];
            activeSlots[1] = baseOrder[1];
            if (ammo2 == 4) {
                // -1 against coinCount ends at once with [baseOrder[0], baseOrder[1], 2] and
                // canPlace false. Example with both flags 0: cursor=12, coinCount=35 gives 0, and
                // with a leading 0 and fireTimer=40 the order becomes [2,0,1].
                switch (comparePos(cursor, coinCount, 4, 4, dirTwo)) {
                    case -1:
                        activeSlots[2] = 2;
                        canPlace = false;
                        return;
                    case 0:
                        // The orders written below are fixed lists rather than rebuilt from
                        // baseOrder; only whether the copy starts with 0 changes which list is
                        // used. With a leading 0, slot 2 goes first only if cursor also compares
                        // as 0 or 1 against fireTimer.
                        if (activeSlots[0] == 0) {
                            if (comparePos(cursor, fireTimer, 4, 4, dirOne) >= 0) {
                                activeSlots[0] = 2;
                                activeSlots[1] = 0;
                                activeSlots[2] = 1;
                                canPlace = true;
                                return;
                            }
                            activeSlots[2] = 2;
                            canPlace = false;
                            return;
                        }
                        switch (comparePos(cursor, coinCount, 4, 4, dirTwo)) {
                            case -1:
                                activeSlots[2] = 2;
                                canPlace = false;
                                return;
                            case 0:
                                activeSlots[0] = 2;
                                activeSlots[1] = 1;
                                activeSlots[2] = 0;
                                canPlace = true;
                                return;
                            case 1:
                                activeSlots[0] = 1;
                                activeSlots[1] = 2;
                                activeSlots[2] = 0;
                                canPlace = true;
                                break;
                            default:
                                break;
                        }
                        return;
                    case 1:
                        if (activeSlots[0] == 0) {
                            // With a leading 0 and coinCount result 1, fireTimer decides: 0 gives
                            // [0,2,1], 1 gives [0,1,2], and -1 appends slot 2 after the copy but
                            // clears canPlace.
                            switch (comparePos(cursor, fireTimer, 4, 4, dirOne)) {
                                case -1:
                                    activeSlots[2] = 2;
                                    canPlace = false;
                                    return;
                                case 0:
                                    canPlace = true;
                                    activeSlots[0] = 0;
                                    activeSlots[1] = 2;
                                    activeSlots[2] = 1;
                                    return;
                                case 1:
                                    canPlace = true;
                                    activeSlots[0] = 0;
                                    activeSlots[1] = 1;
                                    activeSlots[2] = 2;
                                    break;
                                default:
                                    break;
                            }
                            return;
                        }
                        // Without a leading 0, slot 2 goes last behind [1,0] when both comparisons
                        // are at least 0. The coinCount test repeats the outer one, which returned
                        // 1, so the fireTimer result decides here.
                        if (comparePos(cursor, coinCount, 4, 4, dirTwo) >= 0
                                && comparePos(cursor, fireTimer, 4, 4, dirOne) >= 0) {
                            activeSlots[0] = 1;
                            activeSlots[1] = 0;
                            activeSlots[2] = 2;
                            canPlace = true;
                            return;
                        }
                        activeSlots[2] = 2;
                        canPlace = false;
                        break;
                    default:
                        break;
                }
                return;
            }
            // ammo2 5 walks the same tree as ammo2 4 but calls comparePosMirror for both coinCount
            // and fireTimer, so the same positions can lead to a different order.
            switch (comparePosMirror(cursor, coinCount, 4, 4, dirTwo)) {
                case -1:
                    activeSlots[2] = 2;
                    canPlace = false;
                    return;
                case 0:
                    if (activeSlots[0] == 0) {
                        if (comparePosMirror(cursor, fireTimer, 4, 4, dirOne) >= 0) {
                            activeSlots[0] = 2;
                            activeSlots[1] = 0;
                            activeSlots[2] = 1;
                            canPlace = true;
                            return;
                        }
                        activeSlots[2] = 2;
                        canPlace = false;
                        return;
                    }
                    // Without a leading 0 and with coinCount result 0, the fireTimer result picks
                    // the order: 0 gives [2,1,0], 1 gives [1,2,0], and -1 appends slot 2 with
                    // canPlace false.
                    switch (comparePosMirror(cursor, fireTimer, 4, 4, dirOne)) {
                        case -1:
                            activeSlots[2] = 2;
                            canPlace = false;
                            return;
                        case 0:
                            activeSlots[0] = 2;
                            activeSlots[1] = 1;
                            activeSlots[2] = 0;
                            canPlace = true;
                            return;
                        case 1:
                            activeSlots[0] = 1;
                            activeSlots[1] = 2;
                            activeSlots[2] = 0;
                            canPlace = true;
                            break;
                        default:
                            break;
                    }
                    return;
                case 1:
                    if (activeSlots[0] == 0) {
                        switch (comparePosMirror(cursor, fireTimer, 4, 4, dirOne)) {
                            case -1:
                                activeSlots[2] = 2;
                                canPlace = false;
                                return;
                            case 0:
                                canPlace = true;
                                activeSlots[0] = 0;
                                activeSlots[1] = 2;
                                activeSlots[2] = 1;
                                return;
                            case 1:
                                canPlace = true;
                                activeSlots[0] = 0;
                                activeSlots[1] = 1;
                                activeSlots[2] = 2;
                                break;
                            default:
                                break;
                        }
                        return;
                    }
                    // Both comparisons must be 0 or 1 for the fixed order [1,0,2]; the coinCount
                    // one already returned 1 in the outer switch, so fireTimer decides.
                    if (comparePosMirror(cursor, coinCount, 4, 4, dirTwo) >= 0
                            && comparePosMirror(cursor, fireTimer, 4, 4, dirOne) >= 0) {
                        activeSlots[0] = 1;
                        activeSlots[1] = 0;
                        activeSlots[2] = 2;
                        canPlace = true;
                        return;
                    }
                    activeSlots[2] = 2;
                    canPlace = false;
                    break;
                default:
                    break;
            }
            return;
        }
        // Four-slot case: baseOrder fills slots 0 to 2, slot 3 is preset last and canPlace starts
        // true. The result stays valid when no insertion happens.
        if (ammo2 == 6 || ammo2 == 7) {
            activeSlots[0] = baseOrder[0];
            activeSlots[1] = baseOrder[1];
            activeSlots[2] = baseOrder[2];
            // Preset so that every path through the loop leaves four entries; only an insertion
            // moves slot 3 away from the end.
            activeSlots[3] = 3;
            canPlace = true;
            if (ammo2 == 6) {
                // The arms for entries 0, 1 and 2 run the same tests, which depend on neither i
                // nor the entry. So when slot 3 is inserted, it goes at the first index holding 0,
                // 1 or 2; entries outside that range are skipped.
                for (int i = 0; i < 3; i++) {
                    switch (activeSlots[i]) {
                        case 0:
                            // cursor against comboCount decides. -1 clears canPlace and moves on;
                            // 1 leaves slot 3 last with canPlace unchanged; 0 tries to insert slot
                            // 3 at index i.
                            switch (comparePos(cursor, comboCount, 4, 4, dirThree)) {
                                case -1:
                                    activeSlots[3] = 3;
                                    canPlace = false;
                                    continue;
                                case 0:
                                    // Insertion also needs cursor to compare as 0 or 1 against
                                    // both fireTimer and coinCount. If either gives -1, slot 3
                                    // stays last and canPlace is cleared.
                                    if (comparePos(cursor, fireTimer, 4, 4, dirOne) >= 0
                                            && comparePos(cursor, coinCount, 4, 4, dirTwo) >= 0) {
                                        // Insert slot 3 at index i, shifting the rest up by one.
                                        int carry = 3;
                                        int start = 0;
                                        // j runs through index 3, so each entry moves up once and
                                        // the preset 3 at the end drops out. Example: baseOrder
                                        // [1,0,2] with i=0 gives [3,1,0,2].
                                        for (int j = i; j < 4; j++) {
                                            int tmp = activeSlots[j];
                                            activeSlots[j] = carry;
                                            carry = tmp;
                                        }
                                        canPlace = true;
                                        return;
                                    }
                                    activeSlots[3] = 3;
                                    canPlace = false;
                                    continue;
                                default:
                                    // Result 1 comes here. Later entries repeat the same outcome,
                                    // so the loop ends with slot 3 last and canPlace still true.
                                    continue;
                            }
                        case 1:
                            switch (comparePos(cursor, comboCount, 4, 4, dirThree)) {
                                case -1:
                                    activeSlots[3] = 3;
                                    canPlace = false;
                                    continue;
                                case 0:
                                    if (comparePos(cursor, fireTimer, 4, 4, dirOne) >= 0
                                            && comparePos(cursor, coinCount, 4, 4, dirTwo) >= 0) {
                                        int carry = 3;
                                        int start = 0;
                                        for (int j = i; j < 4; j++) {
                                            int tmp = activeSlots[j];
                                            activeSlots[j] = carry;
                                            carry = tmp;
                                        }
                                        canPlace = true;
                                        return;
                                    }
                                    activeSlots[3] = 3;
                                    canPlace = false;
                                    continue;
                                default:
                                    continue;
                            }
                        case 2:
                            switch (comparePos(cursor, comboCount, 4, 4, dirThree)) {
                                case -1:
                                    activeSlots[3] = 3;
                                    canPlace = false;
                                    continue;
                                case 0:
                                    if (comparePos(cursor, fireTimer, 4, 4, dirOne) >= 0
                                            && comparePos(cursor, coinCount, 4, 4, dirTwo) >= 0) {
                                        int carry = 3;
                                        int start = 0;
                                        for (int j = i; j < 4; j++) {
                                            int tmp = activeSlots[j];
                                            activeSlots[j] = carry;
                                            carry = tmp;
                                        }
                                        canPlace = true;
                                        return;
                                    }
                                    activeSlots[3] = 3;
                                    canPlace = false;
                                    continue;
                                default:
                                    continue;
                            }
                        // An entry outside 0 to 2 only breaks out of the switch, and the loop goes
                        // on to the next index.
                        default:
                            break;
                    }
                }
                // Reached only without an insertion: activeSlots holds the copied three entries
                // plus 3. canPlace is false if any pass saw -1 from comboCount or failed the
                // fireTimer/coinCount requirement.
                return;
            }
            // ammo2 7 runs the same scan with comparePosMirror for the comboCount test and for
            // both required comparisons.
            for (int i = 0; i < 3; i++) {
                switch (activeSlots[i]) {
                    case 0:
                        switch (comparePosMirror(cursor, comboCount, 4, 4, dirThree)) {
                            case -1:
                                activeSlots[3] = 3;
                                canPlace = false;
                                continue;
                            case 0:
                                if (comparePosMirror(cursor, fireTimer, 4, 4, dirOne) >= 0
                                        && comparePosMirror(cursor, coinCount, 4, 4, dirTwo) >= 0) {
                                    int carry = 3;
                                    int start = 0;
                                    // Same shift as in the comparePos loop, dropping the preset 3
                                    // from index 3 after slot 3 is placed at index i.
                                    for (int j = i; j < 4; j++) {
                                        int tmp = activeSlots[j];
                                        activeSlots[j] = carry;
                                        carry = tmp;
                                    }
                                    canPlace = true;
                                    return;
                                }
                                activeSlots[3] = 3;
                                canPlace = false;
                                continue;
                            default:
                                continue;
                        }
                    case 1:
                        switch (comparePosMirror(cursor, comboCount, 4, 4, dirThree)) {
                            case -1:
                                activeSlots[3] = 3;
                                canPlace = false;
                                continue;
                            case 0:
                                if (comparePosMirror(cursor, fireTimer, 4, 4, dirOne) >= 0
                                        && comparePosMirror(cursor, coinCount, 4, 4, dirTwo) >= 0) {
                                    int carry = 3;
                                    int start = 0;
                                    for (int j = i; j < 4; j++) {
                                        int tmp = activeSlots[j];
                                        activeSlots[j] = carry;
                                        carry = tmp;
                                    }
                                    canPlace = true;
                                    return;
                                }
                                activeSlots[3] = 3;
                                canPlace = false;
                                continue;
                            default:
                                continue;
                        }
                    case 2:
                        switch (comparePosMirror(cursor, comboCount, 4, 4, dirThree)) {
                            case -1:
                                activeSlots[3] = 3;
                                canPlace = false;
                                continue;
                            case 0:
                                if (comparePosMirror(cursor, fireTimer, 4, 4, dirOne) >= 0
                                        && comparePosMirror(cursor, coinCount, 4, 4, dirTwo) >= 0) {
                                    int carry = 3;
                                    int start = 0;
                                    for (int j = i; j < 4; j++) {
                                        int tmp = activeSlots[j];
                                        activeSlots[j] = carry;
                                        carry = tmp;
                                    }
                                    canPlace = true;
                                    return;
                                }
                                activeSlots[3] = 3;
                                canPlace = false;
                                continue;
                            default:
                                continue;
                        }
                    // Entries outside 0 to 2 are skipped here as well.
                    default:
                        break;
                }
            }
            return;
        }
        // Five-slot case, built like the four-slot case: baseOrder fills slots 0 to 3 and slot 4
        // is preset last. cursor is compared against groupOffsetD with dirStart, and fireTimer,
        // coinCount and comboCount must all compare as 0 or 1 before slot 4 is inserted.
        if (ammo2 == 8 || ammo2 == 9) {
            activeSlots[0] = baseOrder[0];
            activeSlots[1] = baseOrder[1];
            activeSlots[2] = baseOrder[2];
            activeSlots[3] = baseOrder[3];
            activeSlots[4] = 4;
            canPlace = true;
            if (ammo2 == 8) {
                // Four entries are scanned. As in the four-slot loop, the tests ignore i and the
                // entry, so slot 4 goes at the first index holding 0 to 3, or stays last.
                for (int i = 0; i < 4; i++) {
                    switch (activeSlots[i]) {
                        case 0:
                            // -1 clears canPlace and moves on, 1 leaves slot 4 last, and 0 leads
                            // to the three required comparisons below.
                            switch (comparePos(cursor, groupOffsetD, 4, 4, dirStart)) {
                                case -1:
                                    activeSlots[4] = 4;
                                    canPlace = false;
                                    continue;
                                case 0:
                                    if (comparePos(cursor, fireTimer, 4, 4, dirOne) >= 0
                                            && comparePos(cursor, coinCount, 4, 4, dirTwo) >= 0
                                            && comparePos(cursor, comboCount, 4, 4, dirThree) >= 0) {
                                        // Insert slot 4 at index i, shifting the rest up by one.
                                        int carry = 4;
                                        int start = 0;
                                        // j runs to index 4, so the preset 4 drops out and four
                                        // entries move up. Example: baseOrder [2,0,1,3] with i=0
                                        // gives [4,2,0,1,3].
                                        for (int j = i; j < 5; j++) {
                                            int tmp = activeSlots[j];
                                            activeSlots[j] = carry;
                                            carry = tmp;
                                        }
                                        canPlace = true;
                                        return;
                                    }
                                    activeSlots[4] = 4;
                                    canPlace = false;
                                    continue;
                                default:
                                    continue;
                            }
                        case 1:
                            switch (comparePos(cursor, groupOffsetD, 4, 4, dirStart)) {
                                case -1:
                                    activeSlots[4] = 4;
                                    canPlace = false;
                                    continue;
                                case 0:
                                    // The required comparisons are listed in a different order
                                    // here. The comparators only compute a value, so the outcome
                                    // matches the other arms.
                                    if (comparePos(cursor, fireTimer, 4, 4, dirOne) >= 0
                                            && comparePos(cursor, comboCount, 4, 4, dirThree) >= 0
                                            && comparePos(cursor, coinCount, 4, 4, dirTwo) >= 0) {
                                        int carry = 4;
                                        int start = 0;
                                        for (int j = i; j < 5; j++) {
                                            int tmp = activeSlots[j];
                                            activeSlots[j] = carry;
                                            carry = tmp;
                                        }
                                        canPlace = true;
                                        return;
                                    }
                                    activeSlots[4] = 4;
                                    canPlace = false;
                                    continue;
                                default:
                                    continue;
                            }
                        case 2:
                            switch (comparePos(cursor, groupOffsetD, 4, 4, dirStart)) {
                                case -1:
                                    activeSlots[4] = 4;
                                    canPlace = false;
                                    continue;
                                case 0:
                                    if (comparePos(cursor, fireTimer, 4, 4, dirOne) >= 0
                                            && comparePos(cursor, coinCount, 4, 4, dirTwo) >= 0
                                            && comparePos(cursor, comboCount, 4, 4, dirThree) >= 0) {
                                        int carry = 4;
                                        int start = 0;
                                        for (int j = i; j < 5; j++) {
                                            int tmp = activeSlots[j];
                                            activeSlots[j] = carry;
                                            carry = tmp;
                                        }
                                        canPlace = true;
                                        return;
                                    }
                                    activeSlots[4] = 4;
                                    canPlace = false;
                                    continue;
                                default:
                                    continue;
                            }
                        case 3:
                            switch (comparePos(cursor, groupOffsetD, 4, 4, dirStart)) {
                                case -1:
                                    activeSlots[4] = 4;
                                    canPlace = false;
                                    continue;
                                case 0:
                                    if (comparePos(cursor, fireTimer, 4, 4, dirOne) >= 0
                                            && comparePos(cursor, coinCount, 4, 4, dirTwo) >= 0
                                            && comparePos(cursor, comboCount, 4, 4, dirThree) >= 0) {
                                        int carry = 4;
                                        int start = 0;
                                        for (int j = i; j < 5; j++) {
                                            int tmp = activeSlots[j];
                                            activeSlots[j] = carry;
                                            carry = tmp;
                                        }
                                        canPlace = true;
                                        return;
                                    }
                                    activeSlots[4] = 4;
                                    canPlace = false;
                                    continue;
                                default:
                                    continue;
                            }
                        default:
                            break;
                    }
                }
                // Reached only without an insertion: five entries with slot 4 last, and canPlace
                // false if any pass failed a test.
                return;
            }
            // ammo2 9 runs the same four-entry scan with comparePosMirror. When the loop ends
            // without inserting, arrange returns with slot 4 still last.
            for (int i = 0; i < 4; i++) {
                switch (activeSlots[i]) {
                    case 0:
                        // Mirror rules here: with dirStart nonzero, cursor=25 and groupOffsetD=45
                        // differ by at most 4 rows with equal columns, so the result is -1 and
                        // canPlace is cleared.
                        switch (comparePosMirror(cursor, groupOffsetD, 4, 4, dirStart)) {
                            case -1:
                                activeSlots[4] = 4;
                                canPlace = false;
                                continue;
                            case 0:
                                if (comparePosMirror(cursor, fireTimer, 4, 4, dirOne) >= 0
                                        && comparePosMirror(cursor, coinCount, 4, 4, dirTwo) >= 0
                                        && comparePosMirror(cursor, comboCount, 4, 4, dirThree) >= 0) {
                                    int carry = 4;
                                    int start = 0;
                                    // Same shift as above: slot 4 lands at index i and the preset
                                    // 4 drops out of index 4.
                                    for (int j = i; j < 5; j++) {
                                        int tmp = activeSlots[j];
                                        activeSlots[j] = carry;
                                        carry = tmp;
                                    }
                                    canPlace = true;
                                    return;
                                }
                                activeSlots[4] = 4;
                                canPlace = false;
                                continue;
                            default:
                                continue;
                        }
                    case 1:
                        switch (comparePosMirror(cursor, groupOffsetD, 4, 4, dirStart)) {
                            case -1:
                                activeSlots[4] = 4;
                                canPlace = false;
                                continue;
                            case 0:
                                if (comparePosMirror(cursor, fireTimer, 4, 4, dirOne) >= 0
                                        && comparePosMirror(cursor, coinCount, 4, 4, dirTwo) >= 0
                                        && comparePosMirror(cursor, comboCount, 4, 4, dirThree) >= 0) {
                                    int carry = 4;
                                    int start = 0;
                                    for (int j = i; j < 5; j++) {
                                        int tmp = activeSlots[j];
                                        activeSlots[j] = carry;
                                        carry = tmp;
                                    }
                                    canPlace = true;
                                    return;
                                }
                                activeSlots[4] = 4;
                                canPlace = false;
                                continue;
                            default:
                                continue;
                        }
                    case 2:
                        switch (comparePosMirror(cursor, groupOffsetD, 4, 4, dirStart)) {
                            case -1:
                                activeSlots[4] = 4;
                                canPlace = false;
                                continue;
                            case 0:
                                if (comparePosMirror(cursor, fireTimer, 4, 4, dirOne) >= 0
                                        && comparePosMirror(cursor, coinCount, 4, 4, dirTwo) >= 0
                                        && comparePosMirror(cursor, comboCount, 4, 4, dirThree) >= 0) {
                                    int carry = 4;
                                    int start = 0;
                                    for (int j = i; j < 5; j++) {
                                        int tmp = activeSlots[j];
                                        activeSlots[j] = carry;
                                        carry = tmp;
                                    }
                                    canPlace = true;
                                    return;
                                }
                                activeSlots[4] = 4;
                                canPlace = false;
                                continue;
                            default:
                                continue;
                        }
                    case 3:
                        switch (comparePosMirror(cursor, groupOffsetD, 4, 4, dirStart)) {
                            case -1:
                                activeSlots[4] = 4;
                                canPlace = false;
                                continue;
                            case 0:
                                if (comparePosMirror(cursor, fireTimer, 4, 4, dirOne) >= 0
                                        && comparePosMirror(cursor, coinCount, 4, 4, dirTwo) >= 0
                                        && comparePosMirror(cursor, comboCount, 4, 4, dirThree) >= 0) {
                                    int carry = 4;
                                    int start = 0;
                                    for (int j = i; j < 5; j++) {
                                        int tmp = activeSlots[j];
                                        activeSlots[j] = carry;
                                        carry = tmp;
                                    }
                                    canPlace = true;
                                    return;
                                }
                                activeSlots[4] = 4;
                                canPlace = false;
                                continue;
                            default:
                                continue;
                        }
                    // Entries outside 0 to 3 are skipped without changing activeSlots or canPlace.
                    default:
                        break;
                }
            }
        }
    }
}
