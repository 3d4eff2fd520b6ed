import com.sun.forte4j.webdesigner.client.WebServiceClientDataNode;
import com.sun.forte4j.webdesigner.taglib.jaxrpc.TaglibGenerator;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;

import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.LocalFileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataObject;

/** Does what the IDE does for a web-service client: mounts a source folder (the first argument, default a new
 * temporary folder), puts the client's WSDL (the second argument, default examples/Calculator.wsdl) into its
 * package "calc", runs the JSP tag library generator on it and prints the files it wrote.
 */
public class TaglibExample {
    public static void main(String[] args) throws Exception {
        File root = args.length > 0 ? new File(args[0]) : Files.createTempDirectory("taglib").toFile();
        File wsdl = new File(args.length > 1 ? args[1] : "examples/Calculator.wsdl");
        File pkg = new File(root, "calc");
        pkg.mkdirs();
        Files.copy(wsdl.toPath(), new File(pkg, wsdl.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);

        LocalFileSystem fs = new LocalFileSystem();
        fs.setRootDirectory(root.getAbsoluteFile());
        Repository.getDefault().addFileSystem(fs);
        DataObject client = DataObject.find(fs.findResource("calc/" + wsdl.getName()));

        TaglibGenerator generator = new TaglibGenerator(
            new WebServiceClientDataNode(client, false, false, false), wsdl.getPath(), System.out);
        generator.generateJAXRPC();

        for (File f : pkg.listFiles()) {
            if (f.getName().endsWith(".tld")) {
                System.out.println("Tag library: " + f);
            }
        }
        for (Iterator i = generator.getFilesToCompile().iterator(); i.hasNext();) {
            System.out.println("Tag handler: " + FileUtil.toFile((FileObject) i.next()));
        }
    }
}
