package app.persistent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.NoSuchElementException;
import org.junit.Test;

public class PersistentVectorIteratorTest {

  /** 70 elements: two full 32-slot leaves under a root of height 2, then 6 in the tail. */
  private static PersistentVectorIterator iterator(int index) {
    Object[] root = new Object[32];
    for (int leaf = 0; leaf < 2; leaf++) {
      Object[] slots = new Object[32];
      for (int i = 0; i < 32; i++) {
        slots[i] = leaf * 32 + i;
      }
      root[leaf] = slots;
    }
    Object[] tail = new Object[32];
    for (int i = 0; i < 6; i++) {
      tail[i] = 64 + i;
    }
    return new PersistentVectorIterator(root, index, tail, 70, 2);
  }

  @Test
  public void walksTrieLeavesThenTailBothWays() {
    PersistentVectorIterator it = iterator(0);
    for (int i = 0; i < 70; i++) {
      assertEquals(i, it.next());
    }
    assertFalse(it.hasNext());
    for (int i = 69; i >= 0; i--) {
      assertEquals(i, it.previous());
    }
    assertFalse(it.hasPrevious());
  }

  @Test
  public void startsMidwayAcrossLeafAndTailBoundaries() {
    PersistentVectorIterator it = iterator(31);
    assertEquals(31, it.next());
    assertEquals(32, it.next());
    assertEquals(32, it.previous());
    assertEquals(31, it.previous());

    PersistentVectorIterator inTail = iterator(66);
    assertEquals(66, inTail.next());
    assertEquals(66, inTail.previous());
    assertEquals(65, inTail.previous());
    assertEquals(64, inTail.previous());
    assertEquals(63, inTail.previous());
  }

  @Test(expected = NoSuchElementException.class)
  public void failsPastTheEnd() {
    iterator(70).next();
  }

  @Test
  public void singleOrArrayIteratorCountsOneValueAsAList() {
    SingleOrArrayIterator single = new SingleOrArrayIterator(0, "x");
    assertEquals("x", single.next());
    assertFalse(single.hasNext());
    assertEquals("x", single.previous());
    SingleOrArrayIterator slice = new SingleOrArrayIterator(1, 3, new Object[] {"a", "b", "c", "d"});
    assertEquals("b", slice.next());
    assertEquals("c", slice.next());
    assertFalse(slice.hasNext());
  }
}
