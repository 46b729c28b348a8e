package com.google.android.gms.common.server;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.RemoteViews;

import com.bumptech.glide.e_2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.stats.WakeLockEvent;
import com.google.android.gms.common.zzo;
import com.google.android.gms.common.zzq;
import com.google.android.gms.common.zzs;
import com.google.android.gms.identity.intents.UserAddressRequest;
import com.google.android.gms.identity.intents.model.CountrySpecification;
import com.google.android.gms.identity.intents.model.UserAddress;
import com.google.android.gms.internal.wallet.zzi;
import com.google.android.gms.internal.wallet.zzk;
import com.google.android.gms.internal.wallet.zzm;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Cap;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.StampStyle;
import com.google.android.gms.maps.model.StrokeStyle;
import com.google.android.gms.maps.model.StyleSpan;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.gms.maps.model.zzd;

import java.util.ArrayList;

/**
 * Parcelable creator shared by several parcelable types; {@code type} selects which one is read.
 * Each read loops over the parcel's field headers, keeps known field ids and skips the rest.
 */
public final class MultiTypeParcelCreator implements Parcelable.Creator {
  public final int type;

  public MultiTypeParcelCreator(int type) {
    this.type = type;
  }

  @Override
  public final Object createFromParcel(Parcel parcel) {
    switch (type) {
      case 0:
        {
          int end = e_2.G0(parcel);
          int field1 = 0;
          int field3 = 0;
          String field2 = null;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
              case '\u0001':
                field1 = e_2.i0(parcel, header);
                break;
              case '\u0002':
                field2 = e_2.t(parcel, header);
                break;
              case '\u0003':
                field3 = e_2.i0(parcel, header);
                break;
              default:
                e_2.x0(parcel, header);
                break;
            }
          }
          e_2.B(parcel, end);
          return new FavaDiagnosticsEntity(field1, field2, field3);
        }
      case 1:
        {
          int end = e_2.G0(parcel);
          String field4 = null;
          ArrayList field6 = null;
          String field17 = null;
          String field10 = null;
          String field13 = null;
          String field12 = null;
          boolean field18 = false;
          int field5 = 0;
          int field11 = 0;
          int field14 = 0;
          int field1 = 0;
          long field2 = 0;
          long field8 = 0;
          long field16 = 0;
          float field15 = 0.0f;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
              case '\u0001':
                field1 = e_2.i0(parcel, header);
                break;
              case '\u0002':
                field2 = e_2.j0(parcel, header);
                break;
              case '\u0004':
                field4 = e_2.t(parcel, header);
                break;
              case '\u0005':
                field5 = e_2.i0(parcel, header);
                break;
              case '\u0006':
                field6 = e_2.v(parcel, header);
                break;
              case '\u0008':
                field8 = e_2.j0(parcel, header);
                break;
              case '\n':
                field10 = e_2.t(parcel, header);
                break;
              case '\u000b':
                field11 = e_2.i0(parcel, header);
                break;
              case '\u000c':
                field12 = e_2.t(parcel, header);
                break;
              case '\r':
                field13 = e_2.t(parcel, header);
                break;
              case '\u000e':
                field14 = e_2.i0(parcel, header);
                break;
              case '\u000f':
                field15 = e_2.f0(parcel, header);
                break;
              case '\u0010':
                field16 = e_2.j0(parcel, header);
                break;
              case '\u0011':
                field17 = e_2.t(parcel, header);
                break;
              case '\u0012':
                field18 = e_2.c0(parcel, header);
                break;
              default:
                e_2.x0(parcel, header);
                break;
            }
          }
          e_2.B(parcel, end);
          return new WakeLockEvent(
              field1, field2, field11, field4, field5, field6, field12, field8, field14, field10,
              field13, field15, field16, field17, field18);
        }
      case 2:
        {
          int end = e_2.G0(parcel);
          int field1 = 0;
          int field2 = 0;
          String field4 = null;
          PendingIntent field3 = null;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
              case '\u0001':
                field1 = e_2.i0(parcel, header);
                break;
              case '\u0002':
                field2 = e_2.i0(parcel, header);
                break;
              case '\u0003':
                field3 =
                    (PendingIntent)
                        e_2.s(parcel, header, PendingIntent.CREATOR);
                break;
              case '\u0004':
                field4 = e_2.t(parcel, header);
                break;
              default:
                e_2.x0(parcel, header);
                break;
            }
          }
          e_2.B(parcel, end);
          return new ConnectionResult(field1, field2, field3, field4);
        }
      case 3:
        {
          int end = e_2.G0(parcel);
          String field1 = null;
          int field2 = 0;
          long field3 = -1;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
              case '\u0001':
                field1 = e_2.t(parcel, header);
                break;
              case '\u0002':
                field2 = e_2.i0(parcel, header);
                break;
              case '\u0003':
                field3 = e_2.j0(parcel, header);
                break;
              default:
                e_2.x0(parcel, header);
                break;
            }
          }
          e_2.B(parcel, end);
          return new Feature(field1, field2, field3);
        }
      case 4:
        {
          int end = e_2.G0(parcel);
          boolean field2 = false;
          boolean field3 = false;
          boolean field5 = false;
          String field1 = null;
          IBinder field4 = null;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
              case '\u0001':
                field1 = e_2.t(parcel, header);
                break;
              case '\u0002':
                field2 = e_2.c0(parcel, header);
                break;
              case '\u0003':
                field3 = e_2.c0(parcel, header);
                break;
              case '\u0004':
                field4 = e_2.h0(parcel, header);
                break;
              case '\u0005':
                field5 = e_2.c0(parcel, header);
                break;
              default:
                e_2.x0(parcel, header);
                break;
            }
          }
          e_2.B(parcel, end);
          return new zzo(field1, field2, field3, field4, field5);
        }
      case 5:
        {
          int end = e_2.G0(parcel);
          boolean field1 = false;
          String field2 = null;
          int field3 = 0;
          int field4 = 0;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
              case '\u0001':
                field1 = e_2.c0(parcel, header);
                break;
              case '\u0002':
                field2 = e_2.t(parcel, header);
                break;
              case '\u0003':
                field3 = e_2.i0(parcel, header);
                break;
              case '\u0004':
                field4 = e_2.i0(parcel, header);
                break;
              default:
                e_2.x0(parcel, header);
                break;
            }
          }
          e_2.B(parcel, end);
          return new zzq(field1, field2, field3, field4);
        }
      case 6:
        {
          int end = e_2.G0(parcel);
          boolean field3 = false;
          boolean field4 = false;
          String field1 = null;
          IBinder field2 = null;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
              case '\u0001':
                field1 = e_2.t(parcel, header);
                break;
              case '\u0002':
                field2 = e_2.h0(parcel, header);
                break;
              case '\u0003':
                field3 = e_2.c0(parcel, header);
                break;
              case '\u0004':
                field4 = e_2.c0(parcel, header);
                break;
              default:
                e_2.x0(parcel, header);
                break;
            }
          }
          e_2.B(parcel, end);
          return new zzs(field1, field2, field3, field4);
        }
      case 7:
        {
          int end = e_2.G0(parcel);
          String field2 = null;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((char) header != '\u0002') {
              e_2.x0(parcel, header);
              continue;
            }
            field2 = e_2.t(parcel, header);
          }
          e_2.B(parcel, end);
          return new CountrySpecification(field2);
        }
      case 8:
        {
          int end = e_2.G0(parcel);
          boolean field14 = false;
          String field2 = null;
          String field3 = null;
          String field4 = null;
          String field5 = null;
          String field6 = null;
          String field7 = null;
          String field8 = null;
          String field9 = null;
          String field10 = null;
          String field11 = null;
          String field12 = null;
          String field13 = null;
          String field15 = null;
          String field16 = null;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
              case '\u0002':
                field2 = e_2.t(parcel, header);
                break;
              case '\u0003':
                field3 = e_2.t(parcel, header);
                break;
              case '\u0004':
                field4 = e_2.t(parcel, header);
                break;
              case '\u0005':
                field5 = e_2.t(parcel, header);
                break;
              case '\u0006':
                field6 = e_2.t(parcel, header);
                break;
              case '\u0007':
                field7 = e_2.t(parcel, header);
                break;
              case '\b':
                field8 = e_2.t(parcel, header);
                break;
              case '\t':
                field9 = e_2.t(parcel, header);
                break;
              case '\n':
                field10 = e_2.t(parcel, header);
                break;
              case '\u000b':
                field11 = e_2.t(parcel, header);
                break;
              case '\u000c':
                field12 = e_2.t(parcel, header);
                break;
              case '\r':
                field13 = e_2.t(parcel, header);
                break;
              case '\u000e':
                field14 = e_2.c0(parcel, header);
                break;
              case '\u000f':
                field15 = e_2.t(parcel, header);
                break;
              case '\u0010':
                field16 = e_2.t(parcel, header);
                break;
              default:
                e_2.x0(parcel, header);
                break;
            }
          }
          e_2.B(parcel, end);
          return new UserAddress(
              field2, field3, field4, field5, field6, field7, field8, field9, field10, field11,
              field12, field13, field14, field15, field16);
        }
      case 9:
        {
          int end = e_2.G0(parcel);
          ArrayList field2 = null;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((char) header != '\u0002') {
              e_2.x0(parcel, header);
              continue;
            }
            field2 =
                e_2.x(
                    parcel, header, CountrySpecification.CREATOR);
          }
          e_2.B(parcel, end);
          return new UserAddressRequest(field2);
        }
      case 10:
        {
          int end = e_2.G0(parcel);
          byte[] field2 = null;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((char) header != '\u0002') {
              e_2.x0(parcel, header);
              continue;
            }
            field2 = e_2.p(parcel, header);
          }
          e_2.B(parcel, end);
          return new zzi(field2);
        }
      case 11:
        {
          int end = e_2.G0(parcel);
          byte[] field2 = null;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((char) header != '\u0002') {
              e_2.x0(parcel, header);
              continue;
            }
            field2 = e_2.p(parcel, header);
          }
          e_2.B(parcel, end);
          return new zzk(field2);
        }
      case 12:
        {
          int end = e_2.G0(parcel);
          byte[] field1 = null;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((char) header != '\u0001') {
              e_2.x0(parcel, header);
              continue;
            }
            field1 = e_2.p(parcel, header);
          }
          e_2.B(parcel, end);
          return new zzm(field1);
        }
      case 13:
        {
          int end = e_2.G0(parcel);
          PendingIntent field1 = null;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((char) header != '\u0001') {
              e_2.x0(parcel, header);
              continue;
            }
            field1 =
                (PendingIntent)
                    e_2.s(parcel, header, PendingIntent.CREATOR);
          }
          e_2.B(parcel, end);
          return new com.google.android.gms.internal.wallet.zzo(field1);
        }
      case 14:
        {
          int end = e_2.G0(parcel);
          String[] field1 = null;
          byte[] field4 = null;
          int[] field2 = null;
          RemoteViews field3 = null;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
              case '\u0001':
                field1 = e_2.u(parcel, header);
                break;
              case '\u0002':
                field2 = e_2.q(parcel, header);
                break;
              case '\u0003':
                field3 =
                    (RemoteViews)
                        e_2.s(
                            parcel, header, RemoteViews.CREATOR);
                break;
              case '\u0004':
                field4 = e_2.p(parcel, header);
                break;
              default:
                e_2.x0(parcel, header);
                break;
            }
          }
          e_2.B(parcel, end);
          return new com.google.android.gms.internal.wallet.zzq(field1, field2, field3, field4);
        }
      case 15:
        {
          int end = e_2.G0(parcel);
          LatLng field2 = null;
          float field3 = 0.0f;
          float field4 = 0.0f;
          float field5 = 0.0f;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
              case '\u0002':
                field2 =
                    (LatLng)
                        e_2.s(parcel, header, LatLng.CREATOR);
                break;
              case '\u0003':
                field3 = e_2.f0(parcel, header);
                break;
              case '\u0004':
                field4 = e_2.f0(parcel, header);
                break;
              case '\u0005':
                field5 = e_2.f0(parcel, header);
                break;
              default:
                e_2.x0(parcel, header);
                break;
            }
          }
          e_2.B(parcel, end);
          return new CameraPosition(field2, field3, field4, field5);
        }
      case 16:
        {
          int end = e_2.G0(parcel);
          float field2 = 0.0f;
          int field3 = 0;
          int field4 = 0;
          boolean field5 = false;
          StampStyle field6 = null;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
              case '\u0002':
                field2 = e_2.f0(parcel, header);
                break;
              case '\u0003':
                field3 = e_2.i0(parcel, header);
                break;
              case '\u0004':
                field4 = e_2.i0(parcel, header);
                break;
              case '\u0005':
                field5 = e_2.c0(parcel, header);
                break;
              case '\u0006':
                field6 =
                    (StampStyle)
                        e_2.s(
                            parcel, header, StampStyle.CREATOR);
                break;
              default:
                e_2.x0(parcel, header);
                break;
            }
          }
          e_2.B(parcel, end);
          return new StrokeStyle(field2, field3, field4, field5, field6);
        }
      case 17:
        {
          int end = e_2.G0(parcel);
          StrokeStyle field2 = null;
          double field3 = 0.0;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char fieldId = (char) header;
            if (fieldId != '\u0002') {
              if (fieldId != '\u0003') {
                e_2.x0(parcel, header);
                continue;
              }
              field3 = e_2.e0(parcel, header);
              continue;
            }
            field2 =
                (StrokeStyle)
                    e_2.s(
                        parcel, header, StrokeStyle.CREATOR);
          }
          e_2.B(parcel, end);
          return new StyleSpan(field2, field3);
        }
      case 18:
        {
          int end = e_2.G0(parcel);
          int field2 = 0;
          byte[] field4 = null;
          int field3 = 0;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
              case '\u0002':
                field2 = e_2.i0(parcel, header);
                break;
              case '\u0003':
                field3 = e_2.i0(parcel, header);
                break;
              case '\u0004':
                field4 = e_2.p(parcel, header);
                break;
              default:
                e_2.x0(parcel, header);
                break;
            }
          }
          e_2.B(parcel, end);
          return new Tile(field2, field3, field4);
        }
      case 19:
        {
          int end = e_2.G0(parcel);
          IBinder field2 = null;
          float field4 = 0.0f;
          float field6 = 0.0f;
          boolean field5 = true;
          boolean field3 = false;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
              case '\u0002':
                field2 = e_2.h0(parcel, header);
                break;
              case '\u0003':
                field3 = e_2.c0(parcel, header);
                break;
              case '\u0004':
                field4 = e_2.f0(parcel, header);
                break;
              case '\u0005':
                field5 = e_2.c0(parcel, header);
                break;
              case '\u0006':
                field6 = e_2.f0(parcel, header);
                break;
              default:
                e_2.x0(parcel, header);
                break;
            }
          }
          e_2.B(parcel, end);
          return new TileOverlayOptions(field2, field3, field4, field5, field6);
        }
      case 20:
        {
          int end = e_2.G0(parcel);
          LatLng field2 = null;
          LatLng field3 = null;
          LatLng field4 = null;
          LatLng field5 = null;
          LatLngBounds field6 = null;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char fieldId = (char) header;
            if (fieldId != '\u0002') {
              if (fieldId != '\u0003') {
                if (fieldId != '\u0004') {
                  if (fieldId != '\u0005') {
                    if (fieldId != '\u0006') {
                      e_2.x0(parcel, header);
                      continue;
                    }
                    field6 =
                        (LatLngBounds)
                            e_2.s(
                                parcel,
                                header,
                                LatLngBounds.CREATOR);
                    continue;
                  }
                  field5 =
                      (LatLng)
                          e_2.s(parcel, header, LatLng.CREATOR);
                  continue;
                }
                field4 =
                    (LatLng)
                        e_2.s(parcel, header, LatLng.CREATOR);
                continue;
              }
              field3 =
                  (LatLng)
                      e_2.s(parcel, header, LatLng.CREATOR);
              continue;
            }
            field2 =
                (LatLng)
                    e_2.s(parcel, header, LatLng.CREATOR);
          }
          e_2.B(parcel, end);
          return new VisibleRegion(field2, field3, field4, field5, field6);
        }
      case 21:
        {
          int end = e_2.G0(parcel);
          IBinder field3 = null;
          Float field4 = null;
          int field2 = 0;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char fieldId = (char) header;
            if (fieldId != '\u0002') {
              if (fieldId != '\u0003') {
                if (fieldId != '\u0004') {
                  e_2.x0(parcel, header);
                  continue;
                }
                field4 = e_2.g0(parcel, header);
                continue;
              }
              field3 = e_2.h0(parcel, header);
              continue;
            }
            field2 = e_2.i0(parcel, header);
          }
          e_2.B(parcel, end);
          return new Cap(field2, field3, field4);
        }
      case 22:
        {
          int end = e_2.G0(parcel);
          LatLng field2 = null;
          double field3 = 0.0;
          float field4 = 0.0f;
          int field5 = 0;
          int field6 = 0;
          float field7 = 0.0f;
          boolean field8 = false;
          boolean field9 = false;
          ArrayList field10 = null;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
              case '\u0002':
                field2 =
                    (LatLng)
                        e_2.s(parcel, header, LatLng.CREATOR);
                break;
              case '\u0003':
                field3 = e_2.e0(parcel, header);
                break;
              case '\u0004':
                field4 = e_2.f0(parcel, header);
                break;
              case '\u0005':
                field5 = e_2.i0(parcel, header);
                break;
              case '\u0006':
                field6 = e_2.i0(parcel, header);
                break;
              case '\u0007':
                field7 = e_2.f0(parcel, header);
                break;
              case '\b':
                field8 = e_2.c0(parcel, header);
                break;
              case '\t':
                field9 = e_2.c0(parcel, header);
                break;
              case '\n':
                field10 =
                    e_2.x(
                        parcel, header, PatternItem.CREATOR);
                break;
              default:
                e_2.x0(parcel, header);
                break;
            }
          }
          e_2.B(parcel, end);
          return new CircleOptions(
              field2, field3, field4, field5, field6, field7, field8, field9, field10);
        }
      case 23:
        {
          int end = e_2.G0(parcel);
          String field1 = null;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((char) header != '\u0001') {
              e_2.x0(parcel, header);
              continue;
            }
            field1 = e_2.t(parcel, header);
          }
          e_2.B(parcel, end);
          return new zzd(field1);
        }
      case 24:
        {
          int end = e_2.G0(parcel);
          IBinder field2 = null;
          LatLng field3 = null;
          LatLngBounds field6 = null;
          float field4 = 0.0f;
          float field5 = 0.0f;
          float field7 = 0.0f;
          float field8 = 0.0f;
          float field10 = 0.0f;
          float field11 = 0.0f;
          float field12 = 0.0f;
          boolean field9 = false;
          boolean field13 = false;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
              case '\u0002':
                field2 = e_2.h0(parcel, header);
                break;
              case '\u0003':
                field3 =
                    (LatLng)
                        e_2.s(parcel, header, LatLng.CREATOR);
                break;
              case '\u0004':
                field4 = e_2.f0(parcel, header);
                break;
              case '\u0005':
                field5 = e_2.f0(parcel, header);
                break;
              case '\u0006':
                field6 =
                    (LatLngBounds)
                        e_2.s(
                            parcel, header, LatLngBounds.CREATOR);
                break;
              case '\u0007':
                field7 = e_2.f0(parcel, header);
                break;
              case '\b':
                field8 = e_2.f0(parcel, header);
                break;
              case '\t':
                field9 = e_2.c0(parcel, header);
                break;
              case '\n':
                field10 = e_2.f0(parcel, header);
                break;
              case '\u000b':
                field11 = e_2.f0(parcel, header);
                break;
              case '\f':
                field12 = e_2.f0(parcel, header);
                break;
              case '\r':
                field13 = e_2.c0(parcel, header);
                break;
              default:
                e_2.x0(parcel, header);
                break;
            }
          }
          e_2.B(parcel, end);
          return new GroundOverlayOptions(
              field2, field3, field4, field5, field6, field7, field8, field9, field10, field11,
              field12, field13);
        }
      case 25:
        {
          int end = e_2.G0(parcel);
          LatLng field2 = null;
          LatLng field3 = null;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char fieldId = (char) header;
            if (fieldId != '\u0002') {
              if (fieldId != '\u0003') {
                e_2.x0(parcel, header);
                continue;
              }
              field3 =
                  (LatLng)
                      e_2.s(parcel, header, LatLng.CREATOR);
              continue;
            }
            field2 =
                (LatLng)
                    e_2.s(parcel, header, LatLng.CREATOR);
          }
          e_2.B(parcel, end);
          return new LatLngBounds(field2, field3);
        }
      case 26:
        {
          int end = e_2.G0(parcel);
          double field2 = 0.0;
          double field3 = 0.0;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char fieldId = (char) header;
            if (fieldId != '\u0002') {
              if (fieldId != '\u0003') {
                e_2.x0(parcel, header);
                continue;
              }
              field3 = e_2.e0(parcel, header);
              continue;
            }
            field2 = e_2.e0(parcel, header);
          }
          e_2.B(parcel, end);
          return new LatLng(field2, field3);
        }
      case 27:
        {
          int end = e_2.G0(parcel);
          String field2 = null;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            if ((char) header != '\u0002') {
              e_2.x0(parcel, header);
              continue;
            }
            field2 = e_2.t(parcel, header);
          }
          e_2.B(parcel, end);
          return new MapStyleOptions(field2);
        }
      case 28:
        {
          int end = e_2.G0(parcel);
          LatLng field2 = null;
          String field3 = null;
          String field4 = null;
          IBinder field5 = null;
          IBinder field18 = null;
          String field20 = null;
          float field6 = 0.0f;
          float field12 = 0.5f;
          float field13 = 0.0f;
          boolean field9 = false;
          boolean field10 = false;
          float field14 = 1.0f;
          float field15 = 0.0f;
          int field17 = 0;
          int field19 = 0;
          float field11 = 0.0f;
          float field21 = 0.0f;
          float field7 = 0.0f;
          boolean field8 = false;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
              case '\u0002':
                field2 =
                    (LatLng)
                        e_2.s(parcel, header, LatLng.CREATOR);
                break;
              case '\u0003':
                field3 = e_2.t(parcel, header);
                break;
              case '\u0004':
                field4 = e_2.t(parcel, header);
                break;
              case '\u0005':
                field5 = e_2.h0(parcel, header);
                break;
              case '\u0006':
                field6 = e_2.f0(parcel, header);
                break;
              case '\u0007':
                field7 = e_2.f0(parcel, header);
                break;
              case '\b':
                field8 = e_2.c0(parcel, header);
                break;
              case '\t':
                field9 = e_2.c0(parcel, header);
                break;
              case '\n':
                field10 = e_2.c0(parcel, header);
                break;
              case '\u000b':
                field11 = e_2.f0(parcel, header);
                break;
              case '\f':
                field12 = e_2.f0(parcel, header);
                break;
              case '\r':
                field13 = e_2.f0(parcel, header);
                break;
              case '\u000e':
                field14 = e_2.f0(parcel, header);
                break;
              case '\u000f':
                field15 = e_2.f0(parcel, header);
                break;
              case '\u0011':
                field17 = e_2.i0(parcel, header);
                break;
              case '\u0012':
                field18 = e_2.h0(parcel, header);
                break;
              case '\u0013':
                field19 = e_2.i0(parcel, header);
                break;
              case '\u0014':
                field20 = e_2.t(parcel, header);
                break;
              case '\u0015':
                field21 = e_2.f0(parcel, header);
                break;
              default:
                e_2.x0(parcel, header);
                break;
            }
          }
          e_2.B(parcel, end);
          return new MarkerOptions(
              field2, field3, field4, field5, field6, field7, field8, field9, field10, field11,
              field12, field13, field14, field15, field17, field18, field19, field20,
              field21);
        }
      default:
        {
          int end = e_2.G0(parcel);
          Float field3 = null;
          int field2 = 0;
          while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char fieldId = (char) header;
            if (fieldId != '\u0002') {
              if (fieldId != '\u0003') {
                e_2.x0(parcel, header);
                continue;
              }
              field3 = e_2.g0(parcel, header);
              continue;
            }
            field2 = e_2.i0(parcel, header);
          }
          e_2.B(parcel, end);
          return new PatternItem(field2, field3);
        }
    }
  }

  @Override
  public final Object[] newArray(int size) {
    switch (type) {
      case 0:
        return new FavaDiagnosticsEntity[size];
      case 1:
        return new WakeLockEvent[size];
      case 2:
        return new ConnectionResult[size];
      case 3:
        return new Feature[size];
      case 4:
        return new zzo[size];
      case 5:
        return new zzq[size];
      case 6:
        return new zzs[size];
      case 7:
        return new CountrySpecification[size];
      case 8:
        return new UserAddress[size];
      case 9:
        return new UserAddressRequest[size];
      case 10:
        return new zzi[size];
      case 11:
        return new zzk[size];
      case 12:
        return new zzm[size];
      case 13:
        return new com.google.android.gms.internal.wallet.zzo[size];
      case 14:
        return new com.google.android.gms.internal.wallet.zzq[size];
      case 15:
        return new CameraPosition[size];
      case 16:
        return new StrokeStyle[size];
      case 17:
        return new StyleSpan[size];
      case 18:
        return new Tile[size];
      case 19:
        return new TileOverlayOptions[size];
      case 20:
        return new VisibleRegion[size];
      case 21:
        return new Cap[size];
      case 22:
        return new CircleOptions[size];
      case 23:
        return new zzd[size];
      case 24:
        return new GroundOverlayOptions[size];
      case 25:
        return new LatLngBounds[size];
      case 26:
        return new LatLng[size];
      case 27:
        return new MapStyleOptions[size];
      case 28:
        return new MarkerOptions[size];
      default:
        return new PatternItem[size];
    }
  }
}
