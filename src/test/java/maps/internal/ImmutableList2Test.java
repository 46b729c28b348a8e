package maps.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.ListIterator;
import org.junit.Test;

public class ImmutableList2Test {

  private static ImmutableList2 listOf(final Object... items) {
    return new ImmutableList2() {
      @Override
      public Object get(int index) {
        return items[index];
      }

      @Override
      public int size() {
        return items.length;
      }
    };
  }

  @Test
  public void subListViewsRebaseOntoTheParent() {
    ImmutableList2 list = listOf("a", "b", "c", "d", "e");
    ImmutableList2 sub = list.subList(1, 4);
    assertEquals(Arrays.asList("b", "c", "d"), sub);
    assertEquals(Arrays.asList("c", "d"), sub.subList(1, 3));
    assertSame(list, list.subList(0, 5));
    assertSame(EmptyImmutableList.INSTANCE, list.subList(2, 2));
    assertArrayEquals(new Object[] {"b", "c", "d"}, sub.toArray());
    assertEquals(Arrays.asList("a", "b").hashCode(), listOf("a", "b").hashCode());
    try {
      sub.get(3);
      fail();
    } catch (IndexOutOfBoundsException expected) {
      assertEquals("index (3) must be less than size (3)", expected.getMessage());
    }
    try {
      list.subList(3, 2);
      fail();
    } catch (IndexOutOfBoundsException expected) {
      assertEquals("end index (2) must not be less than start index (3)", expected.getMessage());
    }
  }

  @Test
  public void listIteratorMovesBothWaysAndRejectsChanges() {
    ListIterator it = listOf("a", "b", "c").listIterator(1);
    assertEquals("b", it.next());
    assertEquals("b", it.previous());
    assertEquals("a", it.previous());
    assertEquals(0, it.nextIndex());
    try {
      it.remove();
      fail();
    } catch (UnsupportedOperationException expected) {
    }
    try {
      listOf("a").listIterator(2);
      fail();
    } catch (IndexOutOfBoundsException expected) {
      assertEquals("index (2) must not be greater than size (1)", expected.getMessage());
    }
  }
}
