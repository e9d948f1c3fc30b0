/*
 * Ends a participant search by copying the selection into the participant's widgets and closing
 * the search shell. handleEvent reads id, name and, for type "alm", warehouse code from the
 * OperatorSelector. It sets the id type to the "RUT" entry and the country to "CL". It then makes
 * every filled widget read-only and closes the shell. All targets are fixed in the constructor, so
 * one instance serves exactly one participant and one shell.
 */
package calravo.bl.gui.items;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import calravo.maritimo.util.EditableLabeledText;
import calravo.maritimo.util.MaritimoUtil;
import calravo.maritimo.util.LabeledCombo;
import calravo.maritimo.util.OperatorSelector;

/**
 * Copies the selected entry into the participant fields and locks them.
 */
final class ParticipanteSearchAcceptListener implements Listener {

    /**
     * The text field that receives the selected id.
     */
    private final EditableLabeledText idValueField;
    /**
     * The selector the chosen entry is read from. It is read before the shell closes.
     */
    private final OperatorSelector          dataSource;
    private final LabeledCombo         idTypeCombo;
    /**
     * The properties file in which the index of "RUT" is looked up for idTypeCombo.
     */
    private final String               idTypeProperties;
    private final EditableLabeledText   nameField;
    private final EditableLabeledText countryField;
    private final Label               countryLabel;
    /**
     * The type key compared with "alm". It must not be null, because equals is called on it.
     */
    private final String               type;
    /**
     * The warehouse-code field. It is read and locked only for type "alm", so callers of other
     * types can pass null.
     */
    private final EditableLabeledText   storeField;
    private final Shell                  shell;

    ParticipanteSearchAcceptListener(final ParticipantesPanel owner,
                    final EditableLabeledText _idValueField,
                    final OperatorSelector _dataSource,
                    final LabeledCombo _idTypeCombo, final String _idTypeProperties,
                    final EditableLabeledText _nameField,
                    final EditableLabeledText _country,
                    final Label _countryLabel, final String _type,
                    final EditableLabeledText _store, final Shell _shell) {
        idValueField = _idValueField;
        dataSource = _dataSource;
        idTypeCombo = _idTypeCombo;
        idTypeProperties = _idTypeProperties;
        nameField = _nameField;
        countryField = _country;
        countryLabel = _countryLabel;
        type = _type;
        storeField = _store;
        shell = _shell;
    }

    public final void handleEvent(final Event event) {
        idValueField.setTextValue(dataSource.getSelectedId());
        // The id type is forced to the "RUT" entry, whatever the selector returned, and country
        // "CL" follows from it.
        idTypeCombo.selectIndex(MaritimoUtil.indexOfProperty("RUT", idTypeProperties));
        nameField.setTextValue(dataSource.getSelectedName());
        countryField.setTextValue("CL");
        // Unlike the TipoId listeners, this label is set to "Chile" without parentheses.
        countryLabel.setText("Chile");
        // The store field is touched only here, so a null store with another type such as "rep" is
        // never dereferenced.
        if (type.equals("alm")) {
            storeField.setTextValue(dataSource.getSelectedWarehouseCode());
            storeField.setEditable(false);
        }
        // The fields are locked after they are filled, so the copied values can't be edited until
        // something makes them editable again. The country label is not locked, because it is a
        // plain Label.
        idValueField.setEditable(false);
        idTypeCombo.setEnabled(false);
        nameField.setEditable(false);
        countryField.setEditable(false);
        // The shell closes last, after every value has been read from dataSource.
        shell.close();
    }

}
