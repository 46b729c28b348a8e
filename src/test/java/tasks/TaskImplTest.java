package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.android.gms.tasks.DuplicateTaskCompletionException;
import com.google.android.gms.tasks.RuntimeExecutionException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import org.junit.Test;

public class TaskImplTest {
  private static final Executor DIRECT = Runnable::run;

  @Test
  public void listenersRunOnceWhetherAddedBeforeOrAfterCompletion() {
    List<Object> seen = new ArrayList<>();
    TaskImpl task = new TaskImpl();
    task.addOnSuccessListener(DIRECT, (OnSuccessListener) seen::add);
    task.addOnFailureListener(DIRECT, (OnFailureListener) seen::add);
    assertTrue(seen.isEmpty());
    task.setResult("done");
    task.addOnSuccessListener(DIRECT, (OnSuccessListener) seen::add);
    assertEquals(List.of("done", "done"), seen);
    try {
      task.setResult("again");
      fail();
    } catch (DuplicateTaskCompletionException expected) {
    }

    TaskImpl failed = new TaskImpl();
    Exception boom = new IllegalStateException("boom");
    failed.setException(boom);
    failed.addOnSuccessListener(DIRECT, (OnSuccessListener) seen::add);
    failed.addOnFailureListener(DIRECT, (OnFailureListener) seen::add);
    assertSame(boom, seen.get(2));
    assertEquals(3, seen.size());
    try {
      failed.getResult();
      fail();
    } catch (RuntimeExecutionException expected) {
      assertSame(boom, expected.getCause());
    }
  }

  @Test
  public void continuationsChainResultsFailuresAndReturnedTasks() {
    TaskImpl source = new TaskImpl();
    TaskImpl doubled = source.continueWith(DIRECT, (Continuation) t -> (Integer) t.getResult() * 2);
    TaskImpl thrown = source.continueWith(DIRECT, (Continuation) t -> {
      throw new java.io.IOException("io");
    });
    TaskImpl inner = new TaskImpl();
    TaskImpl followed = source.continueWithTask(DIRECT, (Continuation) t -> inner);
    source.setResult(21);
    assertEquals(42, doubled.getResult());
    assertEquals("io", thrown.getException().getMessage());
    assertFalse(followed.isComplete());
    inner.cancel();
    assertTrue(followed.isCanceled());
  }
}
