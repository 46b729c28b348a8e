/*
 * Reads and writes a saved record in one fixed sequence: seventeen optional SavedBlock entries,
 * three always-present values, five optional strings, a boolean, two counted lists of MaskKeyF
 * items, another boolean, an optional note string and two final booleans. writeExternal and
 * readExternal must keep this sequence identical, since the stream carries no field names and one
 * missed or extra read shifts every later value. Nested blocks write and read their own bytes
 * through SavedBlock, and list items do the same through MaskKeyF.
 */
package app.state;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

// Each optional block and value is stored behind a presence flag.
public final class SavedState implements Externalizable {
   /**
    * Each block stays null until readExternal finds its flag set, so on a freshly read instance a
    * null block pairs with a false hasBlock flag.
    */
   public SavedBlock block1 = null;
   public SavedBlock block2 = null;
   public SavedBlock block3 = null;
   public SavedBlock block4 = null;
   public SavedBlock block5 = null;
   public SavedBlock block6 = null;
   public SavedBlock block7 = null;
   public SavedBlock block8 = null;
   public SavedBlock block9 = null;
   public SavedBlock block10 = null;
   public SavedBlock block11 = null;
   public SavedBlock block12 = null;
   public SavedBlock block13 = null;
   public SavedBlock block14 = null;
   public SavedBlock block15 = null;
   public SavedBlock block16 = null;
   public SavedBlock block17 = null;
   /**
    * prop1, prop2 and prop3 carry no presence flag and are always written and read, so they
    * default to empty strings and zero rather than null.
    */
   public String prop1;
   public int prop2;
   public String prop3;
   public String value1;
   public String value2;
   public String value3;
   public String value4;
   public String value5;
   /**
    * These four are plain booleans stored directly in the stream, each as a single value without a
    * presence flag.
    */
   public boolean block18;
   public boolean block19;
   public boolean block20;
   public boolean block21;
   /**
    * Both lists hold MaskKeyF items; reading appends to them, so on a new instance they end up
    * holding just the stored items.
    */
   public final List firstItems;
   public final List secondItems;
   public String name4;
   /**
    * The has-flags decide what writeExternal emits; setting a block or value field without setting
    * its flag leaves it out of the stream.
    */
   public boolean hasBlock1;
   public boolean hasBlock2;
   public boolean hasBlock3;
   public boolean hasBlock4;
   public boolean hasBlock5;
   public boolean hasBlock6;
   public boolean hasBlock7;
   public boolean hasBlock8;
   public boolean hasBlock9;
   public boolean hasBlock10;
   public boolean hasBlock11;
   public boolean hasBlock12;
   public boolean hasBlock13;
   public boolean hasBlock14;
   public boolean hasBlock15;
   public boolean hasBlock16;
   public boolean hasBlock17;
   public boolean hasValue1;
   public boolean hasValue2;
   public boolean hasValue3;
   public boolean hasValue4;
   public boolean hasValue5;
   public boolean hasNote;

   /**
    * Consumes the stream in the same order writeExternal produces it; an IOException from a short
    * or malformed stream propagates, leaving the fields read so far already assigned.
    */
   public void readExternal(ObjectInput in) throws IOException {
      SavedBlock block;
      // Each block is read into a fresh SavedBlock and only then stored with its flag set, so if
      // the nested read throws, the field and flag keep their earlier values.
      if (in.readBoolean()) {
         block = new SavedBlock();
         block.readExternal(in);
         this.hasBlock1 = true;
         this.block1 = block;
      }

      if (in.readBoolean()) {
         block = new SavedBlock();
         block.readExternal(in);
         this.hasBlock2 = true;
         this.block2 = block;
      }

      if (in.readBoolean()) {
         block = new SavedBlock();
         block.readExternal(in);
         this.hasBlock3 = true;
         this.block3 = block;
      }

      if (in.readBoolean()) {
         block = new SavedBlock();
         block.readExternal(in);
         this.hasBlock4 = true;
         this.block4 = block;
      }

      if (in.readBoolean()) {
         block = new SavedBlock();
         block.readExternal(in);
         this.hasBlock5 = true;
         this.block5 = block;
      }

      if (in.readBoolean()) {
         block = new SavedBlock();
         block.readExternal(in);
         this.hasBlock6 = true;
         this.block6 = block;
      }

      if (in.readBoolean()) {
         block = new SavedBlock();
         block.readExternal(in);
         this.hasBlock7 = true;
         this.block7 = block;
      }

      if (in.readBoolean()) {
         block = new SavedBlock();
         block.readExternal(in);
         this.hasBlock8 = true;
         this.block8 = block;
      }

      if (in.readBoolean()) {
         block = new SavedBlock();
         block.readExternal(in);
         this.hasBlock9 = true;
         this.block9 = block;
      }

      if (in.readBoolean()) {
         block = new SavedBlock();
         block.readExternal(in);
         this.hasBlock10 = true;
         this.block10 = block;
      }

      if (in.readBoolean()) {
         block = new SavedBlock();
         block.readExternal(in);
         this.hasBlock11 = true;
         this.block11 = block;
      }

      if (in.readBoolean()) {
         block = new SavedBlock();
         block.readExternal(in);
         this.hasBlock12 = true;
         this.block12 = block;
      }

      if (in.readBoolean()) {
         block = new SavedBlock();
         block.readExternal(in);
         this.hasBlock13 = true;
         this.block13 = block;
      }

      if (in.readBoolean()) {
         block = new SavedBlock();
         block.readExternal(in);
         this.hasBlock14 = true;
         this.block14 = block;
      }

      if (in.readBoolean()) {
         block = new SavedBlock();
         block.readExternal(in);
         this.hasBlock15 = true;
         this.block15 = block;
      }

      if (in.readBoolean()) {
         block = new SavedBlock();
         block.readExternal(in);
         this.hasBlock16 = true;
         this.block16 = block;
      }

      if (in.readBoolean()) {
         block = new SavedBlock();
         block.readExternal(in);
         this.hasBlock17 = true;
         this.block17 = block;
      }

      // These three follow the seventeen block entries directly, with no flag in front of them.
      this.prop1 = in.readUTF();
      this.prop2 = in.readInt();
      this.prop3 = in.readUTF();
      String value;
      // The five optional strings use the same flag-then-value pattern as the blocks.
      if (in.readBoolean()) {
         value = in.readUTF();
         this.hasValue1 = true;
         this.value1 = value;
      }

      if (in.readBoolean()) {
         value = in.readUTF();
         this.hasValue2 = true;
         this.value2 = value;
      }

      if (in.readBoolean()) {
         value = in.readUTF();
         this.hasValue3 = true;
         this.value3 = value;
      }

      if (in.readBoolean()) {
         value = in.readUTF();
         this.hasValue4 = true;
         this.value4 = value;
      }

      if (in.readBoolean()) {
         value = in.readUTF();
         this.hasValue5 = true;
         this.value5 = value;
      }

      this.block18 = in.readBoolean();
      // A count of zero, or any negative count, leaves the loop body unrun, so the list receives
      // no items.
      int count = in.readInt();

      for(int i = 0; i < count; ++i) {
         // Each item is created empty and fills itself from the stream, which must leave the
         // position at the next item or count.
         MaskKeyF item = new MaskKeyF();
         item.readExternal(in);
         this.firstItems.add(item);
      }

      count = in.readInt();

      for(int i = 0; i < count; ++i) {
         MaskKeyF item = new MaskKeyF();
         item.readExternal(in);
         this.secondItems.add(item);
      }

      // block19 sits between the second list and the note flag, so its position in the sequence
      // must not move.
      this.block19 = in.readBoolean();
      if (in.readBoolean()) {
         value = in.readUTF();
         this.hasNote = true;
         this.name4 = value;
      }

      // block20 and block21 close the record; nothing is read after them.
      this.block20 = in.readBoolean();
      this.block21 = in.readBoolean();
   }

   /**
    * Writes the record in the fixed order readExternal expects; a freshly constructed state emits
    * seventeen false flags, then "", 0, "", five false flags, false, the counts 0 and 0, and four
    * more false values.
    */
   public void writeExternal(ObjectOutput out) throws IOException {
      // Only the flag is written for an absent block, so the reader sees false and moves straight
      // on to the next flag.
      out.writeBoolean(this.hasBlock1);
      if (this.hasBlock1) {
         this.block1.writeExternal(out);
      }

      out.writeBoolean(this.hasBlock2);
      if (this.hasBlock2) {
         this.block2.writeExternal(out);
      }

      out.writeBoolean(this.hasBlock3);
      if (this.hasBlock3) {
         this.block3.writeExternal(out);
      }

      out.writeBoolean(this.hasBlock4);
      if (this.hasBlock4) {
         this.block4.writeExternal(out);
      }

      out.writeBoolean(this.hasBlock5);
      if (this.hasBlock5) {
         this.block5.writeExternal(out);
      }

      out.writeBoolean(this.hasBlock6);
      if (this.hasBlock6) {
         this.block6.writeExternal(out);
      }

      out.writeBoolean(this.hasBlock7);
      if (this.hasBlock7) {
         this.block7.writeExternal(out);
      }

      out.writeBoolean(this.hasBlock8);
      if (this.hasBlock8) {
         this.block8.writeExternal(out);
      }

      out.writeBoolean(this.hasBlock9);
      if (this.hasBlock9) {
         this.block9.writeExternal(out);
      }

      out.writeBoolean(this.hasBlock10);
      if (this.hasBlock10) {
         this.block10.writeExternal(out);
      }

      out.writeBoolean(this.hasBlock11);
      if (this.hasBlock11) {
         this.block11.writeExternal(out);
      }

      out.writeBoolean(this.hasBlock12);
      if (this.hasBlock12) {
         this.block12.writeExternal(out);
      }

      out.writeBoolean(this.hasBlock13);
      if (this.hasBlock13) {
         this.block13.writeExternal(out);
      }

      out.writeBoolean(this.hasBlock14);
      if (this.hasBlock14) {
         this.block14.writeExternal(out);
      }

      out.writeBoolean(this.hasBlock15);
      if (this.hasBlock15) {
         this.block15.writeExternal(out);
      }

      out.writeBoolean(this.hasBlock16);
      if (this.hasBlock16) {
         this.block16.writeExternal(out);
      }

      out.writeBoolean(this.hasBlock17);
      if (this.hasBlock17) {
         this.block17.writeExternal(out);
      }

      // writeUTF stores a two-byte length before the modified UTF-8 bytes, so each string here
      // must encode to at most 65535 bytes or the write fails with UTFDataFormatException.
      out.writeUTF(this.prop1);
      out.writeInt(this.prop2);
      out.writeUTF(this.prop3);
      out.writeBoolean(this.hasValue1);
      if (this.hasValue1) {
         out.writeUTF(this.value1);
      }

      out.writeBoolean(this.hasValue2);
      if (this.hasValue2) {
         out.writeUTF(this.value2);
      }

      out.writeBoolean(this.hasValue3);
      if (this.hasValue3) {
         out.writeUTF(this.value3);
      }

      out.writeBoolean(this.hasValue4);
      if (this.hasValue4) {
         out.writeUTF(this.value4);
      }

      out.writeBoolean(this.hasValue5);
      if (this.hasValue5) {
         out.writeUTF(this.value5);
      }

      out.writeBoolean(this.block18);
      // Each list is written as an int count followed by each item's own bytes, matching the two
      // counted loops in readExternal.
      int count = this.firstItems.size();
      out.writeInt(count);

      // Items must be MaskKeyF instances, since each element is cast before it writes itself.
      for(int i = 0; i < count; ++i) {
         ((MaskKeyF)this.firstItems.get(i)).writeExternal(out);
      }

      count = this.secondItems.size();
      out.writeInt(count);

      for(int i = 0; i < count; ++i) {
         ((MaskKeyF)this.secondItems.get(i)).writeExternal(out);
      }

      out.writeBoolean(this.block19);
      // The note uses hasNote as its flag and name4 as its value.
      out.writeBoolean(this.hasNote);
      if (this.hasNote) {
         out.writeUTF(this.name4);
      }

      out.writeBoolean(this.block20);
      out.writeBoolean(this.block21);
   }

   /**
    * Gives every always-written string a non-null default so a fresh instance can be written at
    * once; blocks remain null and all has-flags false.
    */
   public SavedState() {
      this.prop1 = "";
      this.prop2 = 0;
      this.prop3 = "";
      this.value1 = "";
      this.value2 = "";
      this.value3 = "";
      this.value4 = "";
      this.value5 = "";
      this.block18 = false;
      this.firstItems = new ArrayList();
      this.secondItems = new ArrayList();
      this.block19 = false;
      this.name4 = "";
      this.block20 = false;
      this.block21 = false;
   }
}
