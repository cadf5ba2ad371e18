package app.common;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.U1_2;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.V3;

import imaging.ImageFrame;

import java.nio.ByteBuffer;

/**
 * Builds an ImageFrame from a frame buffer and its info: the buffer's whole backing array, a size
 * from b and c, a rotation code remapped from d, and e scaled by 1000.
 */
public abstract class ImageFrameFactory {
   public static final ImageFrame toImageFrame(ByteBuffer buffer, V3 imageInfo) {
      // array() requires an accessible backing array, so direct or read-only buffers throw;
      // position and limit are ignored.
      byte[] bytes = buffer.array();
      // Maps codes 1, 2, 3 to 4, 3, 2; anything else to 1.
      int rotation;
      switch(imageInfo.d) {
      case 1:
         rotation = 4;
         break;
      case 2:
         rotation = 3;
         break;
      case 3:
         rotation = 2;
         break;
      default:
         rotation = 1;
      }

      U1_2 size = new U1_2(imageInfo.b, imageInfo.c);
      // The 1000L literal makes the multiplication long, so e = 3 gives 3000 without int overflow.
      return new ImageFrame(bytes, 1000L * imageInfo.e, size, rotation);
   }
}
