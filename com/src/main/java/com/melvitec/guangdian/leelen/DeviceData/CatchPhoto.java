/*
 * Chainable Lombok bean pairing one photo name with its cut photo entries.
 */
package com.melvitec.guangdian.leelen.DeviceData;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class CatchPhoto {
    String photoName;
    List<CutPhoto> cutPhotos;
}
