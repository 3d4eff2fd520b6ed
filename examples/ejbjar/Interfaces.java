// The home and remote interfaces of the beans of META-INF/ejb-jar.xml, for an example ejb-jar
// (see README): javac -d <folder> examples/ejbjar/Interfaces.java
package bank;

import java.rmi.Remote;

interface Teller extends Remote {
}

interface TellerHome extends Remote {
}

interface Account extends Remote {
}

interface AccountHome extends Remote {
}
