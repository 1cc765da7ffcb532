/*
 * Turns each GEOM record into an obstruction whose triangle mesh comes either from a little-endian
 * binary file named by BINARY_FILE or from inline FACES and VERTS lists. Each face gets a surface
 * from a 1-based index into the record's SURF_ID list, where index 0 means the default material.
 * An optional MOVE_ID is looked up in the MoveParser given at construction, so a MOVE record must
 * be processed before any GEOM record that names it. The transform is attached to a geometry node
 * rather than applied to the vertices. Each result is stored by ID and also added to the model as
 * an obstruction.
 */
package eltabex.io.fds.v6.parsers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.vecmath.Point3d;

import eltabex.Intl;
import eltabex.domain.GeomUtil;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.Obstruction;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

import thunderheadeng.geometry.objs.EmptyGeom;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.Mesh;
import thunderheadeng.geometry.objs.SolidGeom;
import thunderheadeng.geometry.objs.elem.Elements;
import thunderheadeng.geometry.objs.node.GeomNodeUtil;
import thunderheadeng.geometry.objs.node.IGeomNode;
import thunderheadeng.geometry.objs.transform.ITransform;
import thunderheadeng.geometry.objs.transform.TransformUtil;
import thunderheadeng.io.LEDataInputStream;
import thunderheadeng.util.Pair;

public class GeomParser extends AFDSObjParser
{
  /**
   * Keyed by record ID in insertion order; put replaces the entry for a repeated ID, including the
   * shared default ID used when ID is missing.
   */
  private final Map<String, Pair<IGeomNode, Surface[]>> d_components;
  private final MoveParser d_move;

  public GeomParser(FDS6ParsingInfo parsingInfo, MoveParser move)
  {
    super(parsingInfo);

    d_components = new LinkedHashMap<>();
    d_move = move;
  }

  @Override
  public void getRecordTypes(Set<String> types)
  { types.add("GEOM"); }

  @Override
  public void getUnsupportedFields(String type,
      Map<String, String> unsupportedFields)
  {
  }

  @Override
  protected boolean process(FDSParseRecord rec) throws FDSRecordFormatException
  {
    // Process ID.
    String id = rec.getString("ID");
    if (id == null)
      id = "Geom";

    // Process geometry.
    IGeom geometry = EmptyGeom.INSTANCE;
    // Stays empty when there is no binary file and either inline list is empty, matching the
    // EmptyGeom default.
    Surface[] surfs = new Surface[0];
    if (rec.contains("BINARY_FILE"))
    {
      Pair<IGeom, Surface[]> binResult = parseBinaryFile(rec);
      geometry = binResult.v1;
      surfs = binResult.v2;
    }
    else
    {
      // Process chunks of ascii.
      List<Integer> faces = rec.getList("FACES", true);
      List<Double> vertComps = rec.getList("VERTS", true);

      // If either list is empty, the record still yields an obstruction, but with EmptyGeom and no
      // surfaces.
      if (!faces.isEmpty() && !vertComps.isEmpty())
      {
        final List<Surface> uniqueSurfs = getUniqueSurfs(rec);

        // Parse out points.
        final Point3d[] verts = new Point3d[vertComps.size() / 3];
        int vertPos = 0;
        // VERTS is read as consecutive x, y, z triples; for example six values give two points,
        // with positions 0 to 2 going to index 0 and positions 3 to 5 going to index 1.
        while (vertPos < vertComps.size())
        {
          final int vertIndex = vertPos / 3;
          verts[vertIndex] = new Point3d(vertComps.get(vertPos++),
              vertComps.get(vertPos++), vertComps.get(vertPos++));
        }

        // Parse out faces and surfaces.
        final int nfaces = faces.size() / 4;
        surfs = new Surface[nfaces];
        int surfOffset = 0;
        final int[] indices = new int[nfaces * 3];
        int indexOffset = 0;

        int facePos = 0;
        // FACES is read in groups of four: three 1-based vertex numbers, then a surface number.
        // For example 1, 2, 3, 2 gives indices 0, 1, 2 and the second SURF_ID entry, while a
        // surface number of 0 picks the default material.
        while (facePos < faces.size())
        {
          indices[indexOffset++] = faces.get(facePos++) - 1;
          indices[indexOffset++] = faces.get(facePos++) - 1;
          indices[indexOffset++] = faces.get(facePos++) - 1;

          int surfIndex = faces.get(facePos++);
          surfs[surfOffset++] = surfIndex == 0 ? getDefaultMat()
              : uniqueSurfs.get(surfIndex - 1);
        }

        geometry = new SolidGeom(new Mesh(verts, indices, (byte) 2));
      }
    }

    // Process transform.
    ITransform xform = TransformUtil.IDENTITY;
    String idMove = rec.getString("MOVE_ID");
    // An unknown MOVE_ID is a record error rather than a silent fallback to the identity
    // transform.
    if (idMove != null)
    {
      xform = d_move.getTransform(idMove);
      if (xform == null)
        throw new FDSRecordFormatException(rec,
            String.format(Intl.intl("The MOVE record, %s, does not exist in the model."), idMove));
    }

    IGeomNode geomNode = GeomNodeUtil.newNode(xform, geometry, Elements.NONE);

    // Cleanup obvious degenerates.
    surfs = GeomUtil.optimize(surfs);

    // Track the component by ID.
    d_components.put(id, new Pair<>(geomNode, surfs));

    // Add the mesh to the model as an obstruction.
    Obstruction obst = new Obstruction(id, geomNode, surfs);
    obst.setOptions(128, true);

    parseCustomFDSProps(obst, rec);
    addObject(obst);
    return true;
  }

  /**
   * Resolves BINARY_FILE relative to the directory of the file being parsed. It reads a header
   * holding the vertex and face counts, then the vertex doubles, the face indices and one surface
   * number per face. Any IOException, including reading past the end of a short file, is reported
   * as a record format error.
   */
  private Pair<IGeom, Surface[]> parseBinaryFile(FDSParseRecord rec)
      throws FDSRecordFormatException
  {
    // load binary file input stream
    String fdsFilename = super.getParsingInfo().getParsingFile();
    File dirPath = new File(fdsFilename).getParentFile();
    File binFile = new File(dirPath, rec.getString("BINARY_FILE"));

    Point3d[] verts = null;
    int[] faceIndices = null;
    int[] surfIndices = null;

    try (LEDataInputStream ds = new LEDataInputStream(new FileInputStream(
        binFile)))
    {
      // Skip unused header data.
      ds.skipBytes(4);
      ds.readInt();
      ds.skipBytes(8);
      int nVerts = ds.readInt();
      int nFaces = ds.readInt();
      // Checks the counts against the file length before allocating arrays. Each vertex needs 24
      // bytes (three doubles) and each face needs 16 bytes (three vertex ints and one surface
      // int), so 10 vertices and 4 faces need at least 304 bytes. Long arithmetic keeps large
      // counts from overflowing int.
      if (nVerts < 0 || nFaces < 0
          || 24L * nVerts + 16L * nFaces > binFile.length())
        throw new IOException("Invalid vertex or face count.");
      ds.skipBytes(8);
      ds.skipBytes(8);

      // Read vertices.
      verts = new Point3d[nVerts];
      for (int i = 0; i < nVerts; i++)
      {
        double x = ds.readDouble();
        double y = ds.readDouble();
        double z = ds.readDouble();
        verts[i] = new Point3d(x, y, z);
      }

      ds.skipBytes(8);

      // Read faces.
      faceIndices = new int[3 * nFaces];
      int faceIndiceIter = 0;
      for (int i = 0; i < nFaces; i++)
      {
        // Converts the 1-based vertex numbers from the file to the 0-based indices that Mesh uses,
        // in the same way as the inline path.
        faceIndices[faceIndiceIter++] = ds.readInt() - 1;
        faceIndices[faceIndiceIter++] = ds.readInt() - 1;
        faceIndices[faceIndiceIter++] = ds.readInt() - 1;
      }

      ds.skipBytes(8);

      // Read surf_ids.
      surfIndices = new int[nFaces];
      for (int i = 0; i < nFaces; i++)
        surfIndices[i] = ds.readInt();

    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
      throw new FDSRecordFormatException(rec,
          String.format(Intl.intl("The %s record cannot be read."), "BINARY_FILE"));
    }

    SolidGeom geom = new SolidGeom(new Mesh(verts, faceIndices, (byte) 2));
    // Binary surface numbers follow the same convention as the inline path, with 0 for the default
    // and n for the nth SURF_ID entry.
    Surface[] surfs = getSurfArray(getUniqueSurfs(rec), surfIndices);
    return new Pair<IGeom, Surface[]>(geom, surfs);
  }

  /**
   * Looks up the SURF_ID names in order using the obstruction surface filter, so list position i
   * matches surface number i + 1 in the face data. A name given twice produces two entries.
   */
  private List<Surface> getUniqueSurfs(FDSParseRecord rec)
      throws FDSRecordFormatException
  {
    // Parse out unique surfaces.
    List<String> names = rec.getList("SURF_ID", true);
    Predicate<Surface> filter = Obstruction.getSurfaceFilter();
    List<Surface> uniqueSurfs = new ArrayList<>(names.size());
    for (String name : names)
      uniqueSurfs.add(getSurfaceSafe(rec, name, filter));
    return uniqueSurfs;
  }

  private Surface[] getSurfArray(List<Surface> uniqueSurfs, int[] surfIxs)
  {
    Surface[] surfs = new Surface[surfIxs.length];
    for (int i = 0; i < surfIxs.length; i++)
      surfs[i] = surfIxs[i] == 0 ? getDefaultMat()
          : uniqueSurfs.get(surfIxs[i] - 1);
    return surfs;
  }
}
