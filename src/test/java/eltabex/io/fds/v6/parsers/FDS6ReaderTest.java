/*
 * Tests FDS6Reader end to end. Most tests write FDS text to a temporary file, read it and check
 * the obstructions' transforms, meshes, surfaces and the warnings. Two tests read files under
 * examples, resolved against the working directory.
 */
package eltabex.io.fds.v6.parsers;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.vecmath.Point3d;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import eltabex.domain.geom.Obstruction;

import thunderheadeng.geometry.objs.EmptyGeom;
import thunderheadeng.geometry.objs.Mesh;
import thunderheadeng.geometry.objs.SolidGeom;
import thunderheadeng.geometry.objs.transform.IdentityXform;

public class FDS6ReaderTest
{
  @Rule
  public TemporaryFolder d_folder = new TemporaryFolder();

  private FDS6ParsingInfo read(String fds) throws Exception
  {
    // A uniquely named file in the rule's folder, which is deleted after each test.
    File file = d_folder.newFile();
    Files.writeString(file.toPath(), fds);
    return FDS6Reader.read(file);
  }

  // Where the obstruction's transform puts the point.
  private static Point3d place(Obstruction obst, double x, double y, double z)
  {
    Point3d p = new Point3d(x, y, z);
    // Matrix4d.transform on a Point3d applies translation as well as the linear part.
    obst.getNode().getTransform().getMatrix().transform(p);
    return p;
  }

  private static Mesh mesh(Obstruction obst)
  {
    // The cast fails with ClassCastException for an obstruction whose geometry is EmptyGeom.
    return ((SolidGeom) obst.getNode().getGeometry()).getMesh();
  }

  private static String surfs(Obstruction obst)
  {
    return Arrays.toString(obst.getSurfaces());
  }

  @Test
  public void moveByT34IsColumnMajor() throws Exception
  {
    List<Obstruction> objs = read("&MOVE ID='m', T34=0,1,0, -1,0,0, 0,0,1, 1,2,3 /\n"
        + "&MOVE ID='i', T34=1,0,0, 0,1,0, 0,0,1, 0,0,0 /\n"
        + "&GEOM ID='a', MOVE_ID='m' /\n&GEOM MOVE_ID='i' /").getObjects();
    // The first nine T34 values are the columns (0,1,0), (-1,0,0), (0,0,1), and the last three the
    // offset. So (1,2,0) gives 1*(0,1,0) + 2*(-1,0,0) = (-2,1,0), plus (1,2,3) = (-1,3,3).
    assertEquals(new Point3d(-1, 3, 3), place(objs.get(0), 1, 2, 0));
    // An identity T34 must give the shared identity instance, so assertSame is used.
    assertSame(IdentityXform.INSTANCE, objs.get(1).getNode().getTransform());
  }

  @Test
  public void moveScalesAndRotatesAboutX0ThenOffsets() throws Exception
  {
    List<Obstruction> objs = read(
        "&MOVE ID='r', SCALE=2, AXIS=1,0,0, ROTATION_ANGLE=90, X0=1, DX=5 /\n"
            + "&MOVE ID='d', SCALEX=3, ROTATION_ANGLE=90 /\n"
            + "&GEOM MOVE_ID='r' /\n&GEOM MOVE_ID='d' /").getObjects();
    // For r, the point (2,1,0) less X0 is (1,1,0), scaled by 2 is (2,2,0), and turned 90 degrees
    // about X is (2,0,2). Adding back X0 gives (3,0,2), and DX gives (8,0,2). For d, (1,1,0)
    // scaled is (3,1,0), then turned about Z is (-1,3,0).
    assertTrue(new Point3d(8, 0, 2).epsilonEquals(place(objs.get(0), 2, 1, 0), 1e-9));
    // Defaults: AXIS 0,0,1, SCALEY 1, no offset.
    assertTrue(new Point3d(-1, 3, 0).epsilonEquals(place(objs.get(1), 1, 1, 0), 1e-9));
  }

  @Test
  public void geomFromVertsAndFaces() throws Exception
  {
    List<Obstruction> objs = read("&GEOM SURF_ID='A','B', COLOR='RED',\n"
        + " VERTS=0,0,0, 1,0,0, 1,1,0, 0,1,1, FACES=1,2,3,0, 1,3,4,2 /\n"
        + "&GEOM ID='one', SURF_ID='A', VERTS=0,0,0, 1,0,0, 1,1,0, FACES=1,2,3,1, 3,2,1,1 /")
        .getObjects();
    Mesh mesh = mesh(objs.get(0));
    // Each FACES entry is three 1-based vertex numbers and a surface number, so 1,3,4 becomes
    // indices 0,2,3. Surface 0 gives INERT, and surface 2 gives B.
    assertArrayEquals(new int[] { 0, 1, 2, 0, 2, 3 }, mesh.getIndices());
    assertEquals(new Point3d(0, 1, 1), mesh.getVertices()[3]);
    assertEquals("[INERT, B]", surfs(objs.get(0)));
    assertTrue(objs.get(0).toString().startsWith("Geom: "));
    // COLOR is not read, so it is kept as unread text with its quotes.
    assertTrue(objs.get(0).toString().endsWith("[COLOR='RED']"));
    // Both faces use surface A, and getSurface returns one instance per ID, so a single surface
    // remains.
    assertEquals("[A]", surfs(objs.get(1)));
  }

  @Test
  public void exampleReadsBinaryFileBesideItAndGoesOnAfterAnError() throws Exception
  {
    FDS6ParsingInfo info = FDS6Reader.read(new File("examples/model.fds"));
    Obstruction tetra = info.getObjects().get(1);
    assertEquals(2, info.getObjects().size());
    assertEquals(4, mesh(tetra).getVertices().length);
    assertArrayEquals(new int[] { 0, 2, 1 }, Arrays.copyOf(mesh(tetra).getIndices(), 3));
    assertEquals("[INERT, STEEL, STEEL, GLASS]", surfs(tetra));
    assertEquals(new Point3d(3, 0, 0), place(tetra, 1, 0, 0));
    assertEquals("&GEOM ID='lost': The MOVE record, nowhere, does not exist in the model.",
        info.getWarnings().get(2));
  }

  @Test
  public void shortBinaryFileIsThatRecordsError() throws Exception
  {
    byte[] bytes = Files.readAllBytes(new File("examples/geom/tetra.bingeom").toPath());
    // The binary file is cut to 150 bytes so it cannot be read. It goes in the folder root beside
    // the FDS file, so the relative name finds it.
    Files.write(d_folder.getRoot().toPath().resolve("t.bingeom"), Arrays.copyOf(bytes, 150));
    FDS6ParsingInfo info = read("&GEOM ID='t', BINARY_FILE='t.bingeom' /\n&GEOM ID='u' /");
    assertEquals(1, info.getObjects().size());
    assertEquals(List.of("&GEOM ID='t': The BINARY_FILE record cannot be read."),
        info.getWarnings());
  }

  @Test
  public void warningsAndTheirResolutions() throws Exception
  {
    FDS6ParsingInfo info = read("&MOVE ID='m', DX=1 /\n&MOVE ID='m', DX=2 /\n&MOVE DX=3 /\n"
        + "&MOVE ID='z', AXIS=0,0,0 /\n"
        + "&GEOM SURF_ID='OPEN', VERTS=0,0,0, 1,0,0, 1,1,0, FACES=1,2,3,1, MOVE_ID='m' /\n"
        + "&GEOM ID='empty', VERTS=0,0,0, FACES= /");
    assertEquals(4, info.getWarnings().size());
    Obstruction open = info.getObjects().get(0);
    // OPEN is refused by the surface filter and replaced with INERT.
    assertEquals("[INERT]", surfs(open));
    // (0,0,0) moves to (1,0,0), so the first MOVE 'm' (DX=1) is used, not the repeated one.
    assertEquals(new Point3d(1, 0, 0), place(open, 0, 0, 0));
    // FACES with no values still gives an object, with EmptyGeom and no surfaces.
    assertSame(EmptyGeom.INSTANCE, info.getObjects().get(1).getNode().getGeometry());
    assertEquals(0, info.getObjects().get(1).getSurfaces().length);
  }
}
