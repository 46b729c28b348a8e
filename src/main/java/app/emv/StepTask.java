/*
 * Resumes card processing on an EmvTerminal by calling processCardResponse with an offset and a
 * step chosen by kind, always with a null third argument.
 */
package app.emv;

public final class StepTask implements Runnable {
  public final int kind;
  public final EmvTerminal owner;
  public final int offset;

  @Override
  public final void run() {
    // Kind 0 advances the offset by 2 and uses step 1. Kinds 1 and 2 use step 3, kind 3 uses step
    // 1, and any other kind uses step 2.
    switch (this.kind) {
      case 0:
        owner.processCardResponse(offset + 2, 1, null);
        break;
      case 1:
        owner.processCardResponse(offset, 3, null);
        break;
      case 2:
        owner.processCardResponse(offset, 3, null);
        break;
      case 3:
        owner.processCardResponse(offset, 1, null);
        break;
      default:
        owner.processCardResponse(offset, 2, null);
        break;
    }
  }

  public StepTask(EmvTerminal terminal, int offset, int kind) {
    this.kind = kind;
    this.owner = terminal;
    this.offset = offset;
  }
}
