/*
 * Tests CopyExif.copyExifData on small JPEGs built with Sanselan in a temporary folder. A
 * successful copy returns true, puts the source's EXIF fields into the destination except those
 * listed for exclusion, and leaves no ".tmp" file beside it. A source that is not a JPEG, a byte
 * order that differs from the destination's, or a destination that cannot be deleted is expected
 * to return false. In the first two cases the destination bytes must stay unchanged, and in the
 * last it must still lack the copied field.
 */
package com.sybevel.photoCleaner.Utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sybevel.photoCleaner.TestPhotos;

import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.BinaryConstants;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.tiff.TiffField;
import org.apache.sanselan.formats.tiff.constants.ExifTagConstants;
import org.apache.sanselan.formats.tiff.constants.TagInfo;
import org.apache.sanselan.formats.tiff.constants.TiffFieldTypeConstants;
import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;

import javax.imageio.ImageIO;

public class CopyExifTest {

	/**
	 * Make sits in the root directory and DateTimeOriginal in the EXIF sub-directory, so together
	 * they check that both directories are copied.
	 */
	static final TagInfo MAKE = ExifTagConstants.EXIF_TAG_MAKE;
	static final TagInfo DATE = ExifTagConstants.EXIF_TAG_DATE_TIME_ORIGINAL;

	/**
	 * The folder is new for each test and is removed afterwards, so file names can repeat across
	 * tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A small JPEG; with a make, also an EXIF block in the given byte order holding Make and DateTimeOriginal. */
	private File jpeg(String name, int byteOrder, String make) throws Exception {
		// The plain JPEG goes into its own file because the rewriter reads one file and writes the
		// result to a separate stream.
		File plain = new File(folder.getRoot(), name + ".plain");
		TestPhotos.writeJpeg(plain);
		if (make == null) {
			return plain;
		}
		// The set and each field's bytes use the same byte order, so the whole block is written
		// consistently in that order.
		TiffOutputSet exif = new TiffOutputSet(byteOrder);
		exif.getOrCreateRootDirectory().add(ascii(MAKE, byteOrder, make));
		exif.getOrCreateExifDirectory().add(ascii(DATE, byteOrder, "2016:05:04 03:02:01"));
		File file = new File(folder.getRoot(), name);
		OutputStream out = new FileOutputStream(file);
		new ExifRewriter().updateExifMetadataLossless(plain, out, exif);
		out.close();
		return file;
	}

	private static TiffOutputField ascii(TagInfo tag, int byteOrder, String value) throws Exception {
		byte[] bytes = TiffFieldTypeConstants.FIELD_TYPE_ASCII.writeData(value, byteOrder);
		// The field count is the length of the encoded byte array.
		return new TiffOutputField(tag, TiffFieldTypeConstants.FIELD_TYPE_ASCII, bytes.length, bytes);
	}

	private static TiffField read(File file, TagInfo tag) throws Exception {
		JpegImageMetadata metadata = (JpegImageMetadata) Sanselan.getMetadata(file);
		// getMetadata may return null for a file without metadata; that case maps to null, so "no
		// EXIF at all" and "field missing" both read as null.
		return metadata == null ? null : metadata.findEXIFValue(tag);
	}

	@Test
	public void copiesExifFieldsIntoDestination() throws Exception {
		File source = jpeg("source.jpg", BinaryConstants.BYTE_ORDER_INTEL, "Sybevel");
		File dest = jpeg("dest.jpg", BinaryConstants.BYTE_ORDER_INTEL, null);

		assertTrue(CopyExif.copyExifData(source, dest, null));
		assertEquals("Sybevel", read(dest, MAKE).getStringValue());
		assertEquals("2016:05:04 03:02:01", read(dest, DATE).getStringValue());
		// No work file named after the destination may be left behind.
		assertFalse(new File(dest.getPath() + ".tmp").exists());
	}

	@Test
	public void excludedFieldsAreNotCopied() throws Exception {
		File source = jpeg("source.jpg", BinaryConstants.BYTE_ORDER_INTEL, "Sybevel");
		File dest = jpeg("dest.jpg", BinaryConstants.BYTE_ORDER_INTEL, null);

		// The exclusion list holds tag descriptors, and only the listed tag is expected to be
		// skipped.
		assertTrue(CopyExif.copyExifData(source, dest, Collections.singletonList(DATE)));
		assertEquals("Sybevel", read(dest, MAKE).getStringValue());
		assertNull(read(dest, DATE));
	}

	@Test
	public void nonJpegSourceOrOtherByteOrderLeavesDestinationAlone() throws Exception {
		// The destination uses the other byte order and has its own Make, and its bytes are saved
		// to show later that nothing touched it.
		File dest = jpeg("dest.jpg", BinaryConstants.BYTE_ORDER_MOTOROLA, "Camera");
		byte[] before = Files.readAllBytes(dest.toPath());
		File text = folder.newFile("notes.txt");
		Files.write(text.toPath(), "not a picture".getBytes());

		File tiff = new File(folder.getRoot(), "scan.tif");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "tiff", tiff);

		// The three refusals are a text file, a TIFF, and a JPEG whose byte order differs from the
		// destination's.
		assertFalse(CopyExif.copyExifData(text, dest, null));
		assertFalse(CopyExif.copyExifData(tiff, dest, null));
		assertFalse(CopyExif.copyExifData(jpeg("intel.jpg", BinaryConstants.BYTE_ORDER_INTEL, "Sybevel"), dest, null));
		assertArrayEquals(before, Files.readAllBytes(dest.toPath()));
		assertFalse(new File(dest.getPath() + ".tmp").exists());
	}

	@Test
	public void destinationThatCannotBeReplacedIsAFailure() throws Exception {
		File source = jpeg("source.jpg", BinaryConstants.BYTE_ORDER_INTEL, "Sybevel");
		// A File whose delete always fails, standing for a destination that cannot be replaced.
		File dest = new File(jpeg("dest.jpg", BinaryConstants.BYTE_ORDER_INTEL, null).getPath()) {
			@Override
			public boolean delete() {
				return false;
			}
		};

		assertFalse(CopyExif.copyExifData(source, dest, null));
		assertNull(read(dest, MAKE));
	}
}
