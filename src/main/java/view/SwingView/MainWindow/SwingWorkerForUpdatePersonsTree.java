package view.SwingView.MainWindow;

import exceptions.ModelException;

import interfaces.Controllable;
import interfaces.container.Person;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Task that rebuilds the persons tree; MainWindow.update_persons_tree runs it on the event dispatch
 * thread (run, not execute). When searching, it sets a temporary wildcard filter on the
 * controller, reads the list and then clears the filter.
 */
class SwingWorkerForUpdatePersonsTree extends SwingWorker<Object,Object> {

    private String str_to_searsh;
    private boolean searsh;
    private Controllable my_control;
    private String tree_root_name;
    private JTree JTree_Persons;
    private String empty_node;
    private Locale locale;

    public SwingWorkerForUpdatePersonsTree(String str_to_searsh, boolean searsh, Controllable control, String tree_root_name, String empty_node, JTree JTree_Persons,Locale locale) {
        this.str_to_searsh = str_to_searsh;
        this.searsh = searsh;
        this.my_control = control;
        this.tree_root_name = tree_root_name;
        this.empty_node = empty_node;
        this.JTree_Persons = JTree_Persons;
        this.locale = locale;
    }

    @Override
    protected Object doInBackground() {
        List personsList = null;

        // A null search string throws here. An empty one skips filtering and shows the unfiltered
        // list.
        if (searsh && str_to_searsh.length() > 0) {
            // Collapse whitespace between tokens and wrap the term in SQL wildcards
            StringTokenizer st = new StringTokenizer(str_to_searsh);
            // Tokens are joined with single spaces, so "  Max   Muster " becomes "Max Muster" and
            // then "%Max Muster%".
            str_to_searsh = "";
            if (st.hasMoreElements()) {
                str_to_searsh = str_to_searsh + st.nextToken();
            }
            while (st.hasMoreElements()) {
                str_to_searsh = str_to_searsh + " " + st.nextToken();
            }
            str_to_searsh = '%' + str_to_searsh + '%';
            // The same wildcard term goes to every text criterion of the filter, and the two null
            // positions are left unset.
            my_control.set_person_filter(false, str_to_searsh, str_to_searsh, str_to_searsh, str_to_searsh, null, null, str_to_searsh, str_to_searsh, str_to_searsh, str_to_searsh, str_to_searsh, str_to_searsh, str_to_searsh);
        }

        // If no mandant is open, an empty list is used, so the tree shows only the empty-node
        // placeholder.
        if (my_control.mandant_is_opened()) {
            try {
                personsList = my_control.get_list_of_persons();
            } catch (ModelException ex) {
                // On a model error the list stays null and the existing tree model is left
                // unchanged.
                Logger.getLogger(SwingWorkerForUpdatePersonsTree.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            personsList = new ArrayList();
        }

        // After wrapping, the term is at least "%%", so this clears the filter whenever one was
        // set above. An all-whitespace search still sets and clears the filter with "%%".
        if (searsh && str_to_searsh.length() > 1) {
            my_control.set_person_filter(false, null, null, null, null, null, null, null, null, null, null, null, null, null);

        }
        if (personsList != null) {
            DefaultMutableTreeNode person;
            DefaultMutableTreeNode AllPersonsTreeRoot = new DefaultMutableTreeNode(tree_root_name);
            DefaultTreeModel AllPersonsTreeModel = new DefaultTreeModel(AllPersonsTreeRoot);

            if (!personsList.isEmpty()) {
                for (Iterator iterator = personsList.iterator(); iterator.hasNext();) {
                    person = new TreeNode_Person((Person) iterator.next(),locale);
                    AllPersonsTreeModel.insertNodeInto(person, AllPersonsTreeRoot, AllPersonsTreeRoot.getChildCount());
                }
            } else {
                // The placeholder node marks an empty result, so the root is never shown without
                // children.
                AllPersonsTreeModel.insertNodeInto(new EmptyNode(empty_node), AllPersonsTreeRoot, AllPersonsTreeRoot.getChildCount());
            }
            // The model is attached when its nodes are in: a root without children when attached
            // stays collapsed, and the persons inserted later would not be shown.
            JTree_Persons.setModel(AllPersonsTreeModel);
        }
        return null;
    }


    
}
