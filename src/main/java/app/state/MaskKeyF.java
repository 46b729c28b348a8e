package app.state;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

/**
 * One formatting entry of a SavedState list. Layout: pattern, format, counted leading patterns,
 * flagged prefix rule, flagged carrier rule, prefixOptional. readExternal and writeExternal must
 * keep this same order.
 */
public final class MaskKeyF implements Externalizable {
   public String pattern = "";
   public String format = "";
   public final List leadingPatterns = new ArrayList();
   public String prefixRule = "";
   public String carrierRule = "";
   public boolean hasPrefixRule;
   public boolean hasCarrierRule;
   public boolean prefixOptional;

   public void readExternal(ObjectInput in) throws IOException {
      this.pattern = in.readUTF();
      this.format = in.readUTF();
      int count = in.readInt();
      for (int i = 0; i < count; ++i) {
         this.leadingPatterns.add(in.readUTF());
      }

      if (in.readBoolean()) {
         this.hasPrefixRule = true;
         this.prefixRule = in.readUTF();
      }

      if (in.readBoolean()) {
         this.hasCarrierRule = true;
         this.carrierRule = in.readUTF();
      }

      this.prefixOptional = in.readBoolean();
   }

   public void writeExternal(ObjectOutput out) throws IOException {
      out.writeUTF(this.pattern);
      out.writeUTF(this.format);
      int count = this.leadingPatterns.size();
      out.writeInt(count);
      for (int i = 0; i < count; ++i) {
         out.writeUTF((String) this.leadingPatterns.get(i));
      }

      out.writeBoolean(this.hasPrefixRule);
      if (this.hasPrefixRule) {
         out.writeUTF(this.prefixRule);
      }

      out.writeBoolean(this.hasCarrierRule);
      if (this.hasCarrierRule) {
         out.writeUTF(this.carrierRule);
      }

      out.writeBoolean(this.prefixOptional);
   }
}
