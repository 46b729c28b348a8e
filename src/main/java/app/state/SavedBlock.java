/*
 * Serializes two optional strings and two integer lists in one fixed binary order through
 * Externalizable; readExternal must consume fields in exactly the order writeExternal emits them,
 * or every later value is misread.
 */
package app.state;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public final class SavedBlock implements Externalizable {
   public String prop1;
   public final List firstIds;
   public final List secondIds;
   public String prop2;
   public boolean hasProp1;
   public boolean hasProp2;

   /**
    * Fills the fields from the stream; the lists are appended to, so on a freshly constructed
    * block they end up holding exactly the stored ids.
    */
   public void readExternal(ObjectInput in) throws IOException {
      if (in.readBoolean()) {
         String value = in.readUTF();
         this.hasProp1 = true;
         this.prop1 = value;
      }

      int count = in.readInt();

      int i;
      for(i = 0; i < count; ++i) {
         this.firstIds.add(Integer.valueOf(in.readInt()));
      }

      count = in.readInt();

      for(i = 0; i < count; ++i) {
         this.secondIds.add(Integer.valueOf(in.readInt()));
      }

      if (in.readBoolean()) {
         String value = in.readUTF();
         this.hasProp2 = true;
         this.prop2 = value;
      }

   }

   /**
    * Each list is written as an int count followed by that many ints, and elements must be Integer
    * for the cast to succeed; ids [5, 9] with no strings give false, 2, 5, 9, 0, false.
    */
   public void writeExternal(ObjectOutput out) throws IOException {
      out.writeBoolean(this.hasProp1);
      if (this.hasProp1) {
         out.writeUTF(this.prop1);
      }

      int count = this.firstIds.size();
      out.writeInt(count);

      int i;
      for(i = 0; i < count; ++i) {
         out.writeInt((Integer)this.firstIds.get(i));
      }

      count = this.secondIds.size();
      out.writeInt(count);

      for(i = 0; i < count; ++i) {
         out.writeInt((Integer)this.secondIds.get(i));
      }

      out.writeBoolean(this.hasProp2);
      if (this.hasProp2) {
         out.writeUTF(this.prop2);
      }

   }

   public SavedBlock() {
      this.prop1 = "";
      this.firstIds = new ArrayList();
      this.secondIds = new ArrayList();
      this.prop2 = "";
   }
}
